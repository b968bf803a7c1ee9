/*
 * Runs POI text searches in a background DataQueryTask and delivers the results to a ListListener.
 * Only the latest task is kept: each new search cancels the previous one before starting, and
 * cancel stops the current one.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.text.TextUtils;

import com.lordatec.flynavi.model.Poi;

public final class PoiAddressLoader {
	private Context context;
	com.lordatec.flynavi.common.http.api.ApiClient requestHelper;
	String keyword;
	Poi poi;
	private DataQueryTask task;

	public PoiAddressLoader(Context context) {
		this.context = context.getApplicationContext();
		requestHelper = new com.lordatec.flynavi.common.http.api.ApiClient();
	}

	public final void cancel() {
		if (task != null) {
			task.cancel(true);
		}
	}

	/**
	 * A location with a city code searches by text in that city. A location without one passes the
	 * Poi itself to the task. No location searches with an empty city code.
	 */
	public final void search(String query, Poi location, ListListener listener) {
		poi = location;
		if (location != null) {
			if (!TextUtils.isEmpty(location.getCityCode())) {
				searchByText(query, location.getCityCode(), listener);
			} else {
				keyword = query;
				if (task != null) {
					task.cancel(true);
				}

				task = new DataQueryTask(this, context, query, location, "");
				task.execute(new ListListener[]{listener});
			}
		} else {
			searchByText(query, "", listener);
		}
	}

	public final void searchByText(String query, String cityCode,
			ListListener listener) {
		keyword = query;
		if (task != null) {
			task.cancel(true);
		}
		task = new DataQueryTask(this, context, query, cityCode, "");
		task.execute(new ListListener[]{listener});
	}

}
