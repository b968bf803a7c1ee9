/*
 * Inflates the saved place row and keeps its type icon, title and address views for
 * PoiCollectAdapter2.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;

/**
 * 收藏地点的视图控件集合
 *
 */
final class PoiCollectViewHolder2 implements ViewHolder {

	public ImageView iconView;
	public TextView titleView;
	public TextView addressView;

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.view_item_search_poi_collect, null);
	}

	@Override
	public void initViews(View view) {
		// These lookups rely on the ids of the layout from createView; on any other view they
		// return null.
		iconView = (ImageView) view.findViewById(R.id.ivSearchPCType);
		titleView = (TextView) view.findViewById(R.id.tvSearchPCTitle);
		addressView = (TextView) view.findViewById(R.id.tvSearchPCAddress);
	}

}
