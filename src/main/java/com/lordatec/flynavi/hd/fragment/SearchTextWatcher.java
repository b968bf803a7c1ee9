/*
 * Text watcher that, after each edit, keeps the clear and search buttons in step with the box and
 * refreshes the suggestion popup.
 */
package com.lordatec.flynavi.hd.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final SearchTextFragment fragment;

	SearchTextWatcher(SearchTextFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void afterTextChanged(Editable text) {
		// Clear shows for any text, even spaces only; 8 and 0 are View.GONE and View.VISIBLE.
		if (text.length() == 0) {
			fragment.clearButton.setVisibility(8);
		} else {
			fragment.clearButton.setVisibility(0);
		}
		// Search is enabled only for non-space content, so "   " shows the clear button but keeps
		// search disabled.
		if (TextUtils.isEmpty(text.toString().trim())) {
			fragment.searchButton.setEnabled(false);
		} else {
			fragment.searchButton.setEnabled(true);
		}
		// A width of zero means the box has not been laid out yet, so no suggestion search starts
		// then.
		if (fragment.searchEditText.getWidth() > 0) {
			SearchTextFragment.getSuggestionPopup(fragment).search(
					text.toString().trim(),
					SearchTextFragment.getCurrentArea(fragment).getCityCode());
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start,
			int before, int count) {
	}
}
