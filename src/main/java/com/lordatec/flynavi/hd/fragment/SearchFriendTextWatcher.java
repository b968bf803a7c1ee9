/*
 * Enables the friend-search button only for input that is non-empty after trimming, and shows the
 * clear button whenever the raw text is non-empty.
 */
package com.lordatec.flynavi.hd.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lordatec.flynavi.common.util.StringUtil;

final class SearchFriendTextWatcher implements TextWatcher {
    final SearchFriendFragment fragment;

    SearchFriendTextWatcher(SearchFriendFragment fragment) {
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
        // Whitespace-only input such as "  " disables search but still shows the clear button,
        // since the later check uses the untrimmed length.
        if (StringUtil.isEmpty((CharSequence) s.toString().trim())) {
            fragment.searchButton.setEnabled(false);
        } else {
            fragment.searchButton.setEnabled(true);
        }

        if (s.length() == 0) {
            fragment.clearButton.setVisibility(View.GONE);
        } else {
            fragment.clearButton.setVisibility(View.VISIBLE);
        }
    }

}
