/*
 * Row holder for a route step. createView inflates the step layout without a parent, and initViews
 * keeps the row itself as itemView, which RouteGuideAdapter recolours for highlighting, then looks
 * up the turn icon, name, distance, speed, speed unit and TMCBar views. Every field stays null
 * until initViews runs on a view from that layout.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.TMCBar;

final class RouteGuideViewHolder implements ViewHolder {
	public TextView distanceView = null;
	public TextView speedUnitView = null;
	public TextView nameView = null;
	public ImageView turnIconView = null;
	public TextView speedView = null;
	public TMCBar tmcBar = null;
	public View itemView = null;

	private RouteGuideViewHolder() {
	}

	RouteGuideViewHolder(byte marker) {
		this();
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.view_item_route_guide, null);
	}

	@Override
	public final void initViews(View baseView) {
		this.itemView = baseView;
		this.turnIconView = (ImageView) baseView.findViewById(R.id.ivRGTrun);
		this.nameView = (TextView) baseView.findViewById(R.id.tvRGName);
		this.distanceView = (TextView) baseView.findViewById(R.id.tvRGDistance);
		this.speedView = (TextView) baseView.findViewById(R.id.tvRGSpeed);
		this.speedUnitView = (TextView) baseView.findViewById(R.id.tvRGSpeedUnit);
		this.tmcBar = (TMCBar) baseView.findViewById(R.id.barRG);
	}
}
