/*
 * Receives the position and Poi of a tapped search result row.
 */
package com.lordatec.flynavi.view.widget.adapter;

import com.lordatec.flynavi.model.Poi;

public interface OnPoiClickListener {
	void onPoiClick(int position, Poi poi);
}
