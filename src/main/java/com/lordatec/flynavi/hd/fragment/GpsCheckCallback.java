/*
 * A queue task that checks the GPS location provider and, when started, asks the fragment to show
 * the GPS settings dialog.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.location.LocationManager;

import com.lordatec.flynavi.common.util.DualCallback;
import com.lordatec.flynavi.common.util.QueueTask;

final class GpsCheckCallback implements QueueTask {

	final NaviFragment fragment;
	
	GpsCheckCallback(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final boolean isReady() {
		LocationManager lm = (LocationManager) fragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
		return !lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	@Override
	public final void start(DualCallback callback) {
		// The queue's callback is handed to the dialog, so the queue only moves on once the dialog
		// reports a result.
		fragment.showGpsSettingDialog(callback);
	}
	
}
