/*
 * Updates the around-search buttons and the suggestion popup after each edit of the input text.
 */
package com.lordatec.flynavi.hd.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchAroundTextWatcher implements TextWatcher {
    final SearchAroundFragment fragment;

    SearchAroundTextWatcher(SearchAroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button follows the raw length while the search button follows the trimmed
        // text, so input of "  " shows the clear button but disables search.
        if (s.length() == 0) {
            fragment.clearButton.setVisibility(View.GONE);
        } else {
            fragment.clearButton.setVisibility(View.VISIBLE);
        }
        String ss = s.toString().trim();
        if (TextUtils.isEmpty(ss)) {
            fragment.searchButton.setEnabled(false);
        } else {
            fragment.searchButton.setEnabled(true);
        }
        // The popup search runs on every edit, even when the trimmed text is empty.
        SearchAroundFragment.getPopupWindow(fragment).search(s.toString().trim(),
                fragment.centerPoi);
    }

}
