/*
 * Single click handler for the search text screen that compares the clicked view against the
 * fragment's buttons in turn. Gas, parking and toilet start a category search around the current
 * location. More dispatches a search-around event centered there. Voice starts voice search, clear
 * empties the box, and search runs a keyword search in the current city. A click on the edit text
 * asks for suggestions only when the popup is not already showing.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiSearchKey;

final class SearchTextClickListener implements
		View.OnClickListener {
	final SearchTextFragment fragment;

	SearchTextClickListener(SearchTextFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onClick(View view) {
		// View does not override equals, so each test is an identity check; the first match wins
		// and any other view does nothing.
		if (view.equals(fragment.gasButton)) {
			SearchTextFragment.searchPoi(
					fragment,
					PoiSearchKey.ofCategory(
							fragment.getString(R.string.search_type_gas),
							SearchTextFragment.getMyLocationPoi(fragment)));
		} else if (view.equals(fragment.parkButton)) {
			SearchTextFragment.searchPoi(
					fragment,
					PoiSearchKey.ofCategory(
							fragment.getString(R.string.search_type_parking),
							SearchTextFragment.getMyLocationPoi(fragment)));
		} else if (view.equals(fragment.toiletButton)) {
			SearchTextFragment.searchPoi(
					fragment,
					PoiSearchKey.ofCategory(
							fragment.getString(R.string.search_type_toilet),
							SearchTextFragment.getMyLocationPoi(fragment)));
		} else if (view.equals(fragment.moreButton)) {
			fragment.dismissPopups();
			HomeActivity activity = (HomeActivity) fragment.getActivity();
			Poi poi = SearchTextFragment.getMyLocationPoi(fragment);
			Bundle bundle = new Bundle();
			// The location Poi travels under the key poi_center, so the receiver of the action
			// event can read the center from the bundle.
			bundle.putParcelable("poi_center", poi);
			activity.dispatchEvent(new ActionEvent(
					"action.seach.around", fragment, bundle));
		} else if (view.equals(fragment.voiceButton)) {
			SearchTextFragment.getMoreDialog(fragment).startVoiceSearch();
		} else if (view.equals(fragment.clearButton)) {
			fragment.searchEditText.setText("");
		} else if (view.equals(fragment.searchButton)) {
			// A null edit text falls back to an empty keyword, and surrounding spaces are trimmed,
			// so "  cafe " searches for "cafe".
			EditText text = fragment.searchEditText;
			SearchTextFragment.searchPoi(
					fragment,
					PoiSearchKey.ofKeywordInCity(
							text != null ? text.getText().toString().trim() : "",
							SearchTextFragment.getCurrentArea(fragment).getCityCode(),
							SearchTextFragment.getMyLocationPoi(fragment)));

		} else if (view.equals(fragment.searchEditText)
				&& !SearchTextFragment.getSuggestionPopup(fragment).isShowing()) {
			EditText text = fragment.searchEditText;
			SearchTextFragment.getSuggestionPopup(fragment).search(
					text != null ? text.getText().toString().trim() : "",
					SearchTextFragment.getCurrentArea(fragment).getCityCode());
		}
	}
}
