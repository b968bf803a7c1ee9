/*
 * Row holder for a saved point: createView inflates the row layout without a parent, and initViews
 * then looks up the name, address, icon, detail and root views inside it. initViews must be given
 * a view from that layout, since findViewById returns null for ids the view lacks and binding
 * would then fail.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;

// 收藏夹中poi点的显示
final class PoiCollectViewHolder implements ViewHolder {
	public TextView nameView = null;
	public TextView addressView = null;
	public ImageView iconView = null;
	public View detailView = null;
	public ViewGroup rootLayout = null;

	private PoiCollectViewHolder() {
	}

	PoiCollectViewHolder(byte marker) {
		this();
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.view_item_poi_collect, null);
	}

	@Override
	public final void initViews(View baseView) {
		this.nameView = (TextView) baseView.findViewById(R.id.tvPCItemName);
		this.addressView = (TextView) baseView.findViewById(R.id.tvPCItemAddress);
		this.iconView = (ImageView) baseView.findViewById(R.id.ivPCItemType);
		this.detailView = baseView.findViewById(R.id.ibtvPCItemDetail);
		this.rootLayout = (ViewGroup) baseView.findViewById(R.id.lytPCItemRoot);
	}
}
