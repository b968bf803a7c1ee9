/*
 * Collects the offline map processor's items whose strategy is 3 and sends them to
 * OfflineMapService with the start action in a single call.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.NaviOption;
import com.lordatec.flynavi.service.OfflineMapService;

import java.util.ArrayList;
import java.util.List;

final class ResumeDownloadsTask implements Runnable {
	final OfflineMapFragment fragment;
	
	ResumeDownloadsTask(OfflineMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List<NaviOption> downloadedItems = fragment.mapProcessor.getDownloadedItems();
		boolean isEmpty = downloadedItems == null
				|| downloadedItems.isEmpty();
		// A null or empty list sends nothing. A non-empty list with no strategy-3 items sends an
		// empty list.
		if (!isEmpty) {
			List<NaviOption> unfinished = new ArrayList<NaviOption>();
			for (NaviOption naviOption : downloadedItems) {
				if (naviOption.getStrategy() == 3) {
					unfinished.add(naviOption);
				}
			}
			OfflineMapService.sendAction(
					fragment.appContext, unfinished,
					"com.lordatec.offlinemap.start"
			);
		}
	}

}
