/*
 * Empties the WelfareFragment's POI list controller when the search-result-created action arrives.
 * Other actions are ignored, and so is a missing controller.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collection;

final class SearchResultReceiver extends BroadcastReceiver {

	final WelfareFragment fragment;

	SearchResultReceiver(WelfareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.lordatec.serarch.result.create".equals(action)) {
			if (fragment.poiListController != null) {
				// The cast picks the Collection-typed setItems overload for the null argument.
				fragment.poiListController.setItems((Collection) null);
			}
		}
	}

}
