/*
 * When the search box gains focus, asks the suggestion popup to search with an empty keyword and
 * an empty city code; losing focus does nothing.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

final class SearchTextFocusListener implements
		View.OnFocusChangeListener {
	final SearchTextFragment fragment;

	SearchTextFocusListener(SearchTextFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onFocusChange(View v, boolean focused) {
		if (focused) {
			SearchTextFragment.getSuggestionPopup(fragment).search(
					"", "");
		}
	}
}
