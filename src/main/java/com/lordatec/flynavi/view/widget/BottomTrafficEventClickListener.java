/*
 * A click on any view this is attached to opens the BottomTrafficEventView's share helper for the
 * traffic event it currently holds.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

import com.lordatec.flynavi.model.TrafficEventPOI;

final class BottomTrafficEventClickListener implements View.OnClickListener {

	final BottomTrafficEventView view;

	BottomTrafficEventClickListener(BottomTrafficEventView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		TrafficEventPOI poi = this.view.poi;
		this.view.shareHelper.show(poi);

	}
}
