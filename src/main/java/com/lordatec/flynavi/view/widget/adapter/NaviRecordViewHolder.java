/*
 * Inflates the navigation record row and keeps its index, end point and time views for
 * NaviRecordAdapter to fill.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;

/**
 * 导航记录列表条目的视图控件集合
 *
 */
final class NaviRecordViewHolder implements ViewHolder {

	TextView indexView;
	TextView endView;
	TextView timeView;

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.view_item_search_navi_record, null);
	}

	@Override
	public void initViews(View view) {
		// These ids come from the layout inflated in createView, so initViews expects that view.
		indexView = (TextView) view.findViewById(R.id.tvSearchNRIndex);
		endView = (TextView) view.findViewById(R.id.tvSearchNREnd);
		timeView = (TextView) view.findViewById(R.id.tvSearchNRTime);
	}

}
