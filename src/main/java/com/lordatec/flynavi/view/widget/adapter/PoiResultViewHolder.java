/*
 * Inflates a search result row and keeps its root, icon, title, arrow, snippet and distance views.
 * PoiResultAdapter uses rootLayout both as the click target and as the highlighted background.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;

/**
 * 搜索结果列表条目的视图控件集合
 *
 */
final class PoiResultViewHolder implements ViewHolder {

	ViewGroup rootLayout;
	ImageView iconView;
	TextView titleView;
	ImageView arrowView;
	TextView snippetView;
	TextView distanceView;

	@Override
	public View createView(LayoutInflater inflater) {
		// With a null root, the layout's root attributes are not resolved against a parent.
		return inflater.inflate(R.layout.view_item_search_result, null);
	}

	@Override
	public void initViews(View view) {
		arrowView = (ImageView) view.findViewById(R.id.ivSRArrow);
		rootLayout = (ViewGroup) view.findViewById(R.id.lytSRRoot);
		iconView = (ImageView) view.findViewById(R.id.ivSRPic);
		titleView = (TextView) view.findViewById(R.id.tvSRTitle);
		snippetView = (TextView) view.findViewById(R.id.tvSRSnippet);
		distanceView = (TextView) view.findViewById(R.id.tvSRDistance);
	}

}
