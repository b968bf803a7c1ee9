/*
 * Starts the suggestion popup's search when the around-search input gains focus; losing focus does
 * nothing.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

final class SearchAroundFocusListener implements View.OnFocusChangeListener {
    final SearchAroundFragment fragment;

    SearchAroundFocusListener(SearchAroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Passes empty strings for both arguments, where the text watcher and the click
            // listener pass centerPoi.
            SearchAroundFragment.getPopupWindow(fragment).search("", "");
        }
    }

}
