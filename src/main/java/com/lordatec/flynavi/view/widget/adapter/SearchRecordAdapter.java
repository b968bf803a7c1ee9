/*
 * Fills search history rows with one name per Poi.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;

/**
 * 搜索记录列表的适配器
 *
 */
public final class SearchRecordAdapter extends BaseViewHolderAdapter {

	public SearchRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public ViewHolder createViewHolder() {
		return new SearchRecordViewHolder();
	}

	@Override
	public void bindViewHolder(ViewHolder viewHolder, int position) {
		SearchRecordViewHolder holder = (SearchRecordViewHolder) viewHolder;
		Poi p = (Poi) getItem(position);

		// A Poi whose title is the generic map_point string shows its snippet instead, unless the
		// snippet is empty, in which case the title stays.
		if (context.getString(R.string.map_point).equals(p.getTitle())
				&& !TextUtils.isEmpty(p.getSnippet())) {
			holder.nameView.setText(p.getSnippet());
		} else {
			holder.nameView.setText(p.getTitle());
		}
	}
}
