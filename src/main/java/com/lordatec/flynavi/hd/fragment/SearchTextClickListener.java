package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiSearchKey;

/**
 * One click handler for every control of the search screen. It dispatches by comparing the clicked
 * view with the fragment's fields.
 */
final class SearchTextClickListener implements
		View.OnClickListener {
	final SearchTextFragment fragment;

	SearchTextClickListener(SearchTextFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onClick(View view) {
		// Category buttons search around the fragment's location with no city.
		if (view.equals(fragment.gasButton)) {
			SearchTextFragment.search(
					fragment,
					PoiSearchKey.ofCategory(
							fragment.getString(R.string.search_type_gas),
							SearchTextFragment.getLocation(fragment)));
		} else if (view.equals(fragment.parkButton)) {
			SearchTextFragment.search(
					fragment,
					PoiSearchKey.ofCategory(
							fragment.getString(R.string.search_type_parking),
							SearchTextFragment.getLocation(fragment)));
		} else if (view.equals(fragment.toiletButton)) {
			SearchTextFragment.search(
					fragment,
					PoiSearchKey.ofCategory(
							fragment.getString(R.string.search_type_toilet),
							SearchTextFragment.getLocation(fragment)));
		} else if (view.equals(fragment.moreButton)) {
			// Popups are closed before the surround-search action is sent. That action gets the
			// current location under the key poi_center.
			fragment.dismissPopups();
			HomeActivity activity = (HomeActivity) fragment.getActivity();
			Poi poi = SearchTextFragment.getLocation(fragment);
			Bundle bundle = new Bundle();
			bundle.putParcelable("poi_center", poi);
			activity.dispatchEvent(new ActionEvent(
					"action.seach.around", fragment, bundle));
		} else if (view.equals(fragment.voiceButton)) {
			SearchTextFragment.getVoiceInput(fragment).start();
		} else if (view.equals(fragment.clearButton)) {
			fragment.searchEditText.setText("");
		} else if (view.equals(fragment.searchButton)) {
			// A null edit text searches with an empty keyword instead of failing.
			EditText text = fragment.searchEditText;
			SearchTextFragment.search(
					fragment,
					PoiSearchKey.ofKeywordInCity(
							text != null ? text.getText().toString().trim() : "",
							SearchTextFragment.getSearchKey(fragment).getCity(),
							SearchTextFragment.getLocation(fragment)));

		} else if (view.equals(fragment.searchEditText)
				&& !SearchTextFragment.getSuggestPresenter(fragment).isShowing2()) {
			EditText text = fragment.searchEditText;
			SearchTextFragment.getSuggestPresenter(fragment).search(
					text != null ? text.getText().toString().trim() : "",
					SearchTextFragment.getSearchKey(fragment).getCity());
		}
	}
}
