/*
 * Turns a batch of cities into offline-map download entries. Cities the fragment already has are
 * skipped. Each remaining city becomes a NaviOption keyed by its code and named by its name, with
 * zero duration and distance, strategy -1 and remark "map". The new entries are appended to the
 * fragment's list and sent to OfflineMapService with the start action, then a success toast shows
 * and the callback fires.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.City;
import com.lordatec.flynavi.model.NaviOption;
import com.lordatec.flynavi.service.OfflineMapService;

import java.util.ArrayList;
import java.util.List;

final class AddDownloadTask implements Runnable {
	final List<City> records;
	final OnDownloadAddedListener callback;
	final OfflineMapDownloadFragment fragment;
	
	AddDownloadTask(OfflineMapDownloadFragment fragment, List<City> records, OnDownloadAddedListener callback) {
		this.fragment = fragment;
		this.records = records;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		List<NaviOption> items = new ArrayList<NaviOption>();
		for (City city: records) {
			NaviOption naviOption;
			// Each check runs before any item of this batch is appended. A city listed twice in
			// one batch is therefore checked twice against the same fragment state.
			boolean exists = OfflineMapDownloadFragment.isDownloaded(fragment, city);
			if (!exists) {
				naviOption = new NaviOption(); 
				naviOption.setRouteId(city.getCode());
				naviOption.setDuration(0L);
				naviOption.setDistance(0L);
				naviOption.setUseHighway(true);
				naviOption.setStrategy(-1);
				naviOption.setRemark("map");
				naviOption.setAddress(city.getName());
				items.add(naviOption);
			}
		}

		fragment.downloadedItems.addAll(items);

		// This runs even when every city was skipped. The service then gets an empty list, and the
		// toast and callback still fire.
		OfflineMapService.sendAction(fragment.getActivity(), items, "com.lordatec.offlinemap.start");

		ToastUtil.show(fragment.getActivity(), R.string.offline_map_add_success);
		callback.onDownloadAdded();
	}

}
