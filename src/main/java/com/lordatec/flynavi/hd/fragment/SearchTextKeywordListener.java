/*
 * Text result callback that turns the returned text into a keyword search limited to the current
 * area's city code, anchored at the current location, and then runs it through
 * SearchTextFragment.searchPoi.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.PoiSearchKey;
import com.lordatec.flynavi.view.widget.dialog.TextResultCallback;

final class SearchTextKeywordListener implements TextResultCallback {
	final SearchTextFragment fragment;

	SearchTextKeywordListener(SearchTextFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onText(String text) {
		SearchTextFragment.searchPoi(
						fragment,
						PoiSearchKey.ofKeywordInCity(
										text,
										SearchTextFragment.getCurrentArea(fragment).getCityCode(),
										SearchTextFragment.getMyLocationPoi(fragment)));
	}
}
