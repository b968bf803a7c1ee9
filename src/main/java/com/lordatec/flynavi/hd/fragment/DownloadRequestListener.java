/*
 * Adapts ItemAdder calls into download starts on the offline map download fragment. A single city
 * is wrapped in a one-element list so both methods reach startDownload the same way.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.City;
import com.lordatec.flynavi.view.widget.adapter.ItemAdder;

import java.util.ArrayList;
import java.util.List;

final class DownloadRequestListener implements ItemAdder {
	final OfflineMapDownloadFragment fragment;
	
	DownloadRequestListener(OfflineMapDownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void addItem(City city, OnDownloadAddedListener listener) {
		// A null city is ignored, and the listener is then never called.
		if (city != null) {
			List<City> citiesTemp = new ArrayList<City>();
			citiesTemp.add(city);
			OfflineMapDownloadFragment.startDownload(fragment, citiesTemp, listener);
		}
	}

	@Override
	public void addItems(List cities, OnDownloadAddedListener listener) {
		// Null or empty lists are dropped the same way.
		if (cities != null && cities.size() > 0) {
			OfflineMapDownloadFragment.startDownload(fragment, cities, listener);
		}
	}

}
