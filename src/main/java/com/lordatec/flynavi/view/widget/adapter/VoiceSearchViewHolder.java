/*
 * Inflates a voice search row and keeps its content text view for VoiceSearchAdapter.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;

/**
 * 语音搜索条目的视图控件集合
 *
 */
final class VoiceSearchViewHolder implements ViewHolder {

	public TextView contentView;

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.view_item_voice_search, null);
	}

	@Override
	public void initViews(View view) {
		// The id belongs to the layout from createView, so initViews must be called with that
		// view.
		contentView = (TextView) view
				.findViewById(R.id.tvVoiceSearchContent);
	}

}
