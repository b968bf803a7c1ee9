/*
 * Inflates a search history row and keeps its single text view for SearchRecordAdapter.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;

/**
 * 搜索记录列表条目的视图控件集合
 *
 */
final class SearchRecordViewHolder implements ViewHolder {

	public TextView nameView;

	@Override
	public View createView(LayoutInflater inflater) {
		// With a null root, the row's root layout attributes are not resolved against a parent.
		return inflater.inflate(R.layout.view_item_search_record, null);
	}

	@Override
	public void initViews(View view) {
		nameView = (TextView) view.findViewById(R.id.tvSearchRecord);
	}

}
