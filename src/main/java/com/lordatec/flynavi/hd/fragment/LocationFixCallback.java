/*
 * A queue task that always reports ready and, when started, shows the fragment's location dialog,
 * passing on the queue's callback.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.common.util.DualCallback;
import com.lordatec.flynavi.common.util.QueueTask;

final class LocationFixCallback implements QueueTask {

	final NaviFragment fragment;
	
	LocationFixCallback(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final boolean isReady() {
		return true;
	}

	@Override
	public final void start(DualCallback callback) {
		// Whatever the dialog does with the callback decides how the queue continues.
		fragment.showLocationDialog(callback);
	}
	
}
