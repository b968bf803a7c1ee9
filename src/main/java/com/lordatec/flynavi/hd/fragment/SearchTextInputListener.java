/*
 * Suggestion callback that turns the chosen suggestion text into a keyword search limited to the
 * current area's city code, centered on the current location, and runs it through
 * SearchTextFragment.searchPoi.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.PoiSearchKey;
import com.lordatec.flynavi.view.widget.SuggestCallback;

final class SearchTextInputListener implements SuggestCallback {
	final SearchTextFragment fragment;

	SearchTextInputListener(SearchTextFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onSuggestSelected(String text) {
		SearchTextFragment.searchPoi(fragment,
				PoiSearchKey.ofKeywordInCity(text, SearchTextFragment.getCurrentArea(fragment)
										.getCityCode(),SearchTextFragment.getMyLocationPoi(fragment)));
	}
}
