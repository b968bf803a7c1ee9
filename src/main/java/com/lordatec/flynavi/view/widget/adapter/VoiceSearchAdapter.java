/*
 * Shows each voice search item as text in a single view.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;

/**
 * 语音搜索适配器
 *
 */
public final class VoiceSearchAdapter extends BaseViewHolderAdapter {

	public VoiceSearchAdapter(Context context) {
		super(context);
	}

	@Override
	public ViewHolder createViewHolder() {
		return new VoiceSearchViewHolder();
	}

	@Override
	public void bindViewHolder(ViewHolder viewHolder, int position) {
		VoiceSearchViewHolder holder = (VoiceSearchViewHolder) viewHolder;
		// Each item must be a CharSequence, such as a String, or this cast fails.
		holder.contentView.setText((CharSequence) getItem(position));
	}
}
