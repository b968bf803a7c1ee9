/*
 * A runnable that asks the fragment's navigation processor to update the location when it runs.
 */
package com.lordatec.flynavi.hd.fragment;

// 定位更新
final class LocationUpdateTask implements Runnable {

	final NaviFragment fragment;
	
	LocationUpdateTask(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.naviProcessor.updateLocation();
	}
	
}
