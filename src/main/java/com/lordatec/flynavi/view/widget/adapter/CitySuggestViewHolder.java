/*
 * Inflates the city suggestion row layout and keeps its title, name and count text views for
 * CitySuggestAdapter to fill.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;

/**
 * 城市提示列表条目的视图控件集合
 *
 */
final class CitySuggestViewHolder implements ViewHolder {

	public TextView titleView;
	public TextView nameView;
	public TextView countView;

	@Override
	public View createView(LayoutInflater inflater) {
		// With a null root, the row's own layout attributes are not resolved against a parent.
		return inflater.inflate(R.layout.view_item_city_suggest, null);
	}

	@Override
	public void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.tvCitySuggestTitle);
		nameView = (TextView) view.findViewById(R.id.tvCitySuggestName);
		countView = (TextView) view.findViewById(R.id.tvCitySuggestCount);
	}

}
