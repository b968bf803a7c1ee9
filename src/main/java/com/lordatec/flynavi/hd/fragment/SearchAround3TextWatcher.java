/*
 * On every edit of the keyword box, updates the clear and search buttons and reruns suggestions
 * with the trimmed text around centerPoi. The before-change and on-change hooks do nothing.
 */
package com.lordatec.flynavi.hd.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchAround3TextWatcher implements TextWatcher {

    final SearchAround3Fragment fragment;

    SearchAround3TextWatcher(SearchAround3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The clear button follows the raw length, while the search button follows the trimmed
        // text. For example, two spaces show the clear button but keep search disabled.
        if (s.length() == 0) {
            fragment.clearButton.setVisibility(View.GONE);
        } else {
            fragment.clearButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(s.toString().trim())) {
            fragment.searchButton.setEnabled(false);
        } else {
            fragment.searchButton.setEnabled(true);
        }
        // Suggestions refresh even when the trimmed text is empty, in which case "" is passed.
        fragment.getSuggestPopup().search(s.toString().trim(), fragment.centerPoi);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
