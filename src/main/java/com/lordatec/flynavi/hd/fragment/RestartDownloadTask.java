/*
 * Runnable that sends the start action for the fragment's selected offline map item to
 * OfflineMapService, using the application context.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.service.OfflineMapService;

final class RestartDownloadTask implements Runnable {
	final OfflineMapFragment fragment;
	
	RestartDownloadTask(OfflineMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		OfflineMapService.sendItemAction(fragment.appContext, fragment.selectedItem, "com.lordatec.offlinemap.start");
	}
}
