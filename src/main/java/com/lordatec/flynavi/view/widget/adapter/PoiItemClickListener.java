/*
 * Row click handler for search results. It captures the row's position and Poi at bind time and
 * forwards them to the adapter's poiClickListener, read at click time, if one is set.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

import com.lordatec.flynavi.model.Poi;

final class PoiItemClickListener implements View.OnClickListener {

	final PoiResultAdapter adapter;
	final int position;
	final Poi poi;

	PoiItemClickListener(PoiResultAdapter adapter, int position, Poi poi) {
		this.adapter = adapter;
		this.position = position;
		this.poi = poi;
	}

	@Override
	public void onClick(View v) {
		if (adapter.poiClickListener != null) {
			adapter.poiClickListener.onPoiClick(position, poi);
		}
	}

}
