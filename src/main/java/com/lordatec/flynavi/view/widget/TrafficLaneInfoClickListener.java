/*
 * A click on any view this is attached to hides the lanes of the held TrafficLaneInfo.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

final class TrafficLaneInfoClickListener implements View.OnClickListener {

	final TrafficLaneInfo info;

	TrafficLaneInfoClickListener(TrafficLaneInfo info) {
		this.info = info;
	}

	@Override
	public final void onClick(View view) {
		info.hideLanes();
	}
}
