/*
 * When the keyword box gains focus, opens the suggestion popup with an empty keyword and an empty
 * center, unlike the other callers shown, which pass centerPoi. Losing focus does nothing.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

final class SearchAround3FocusListener implements View.OnFocusChangeListener {

    final SearchAround3Fragment fragment;

    SearchAround3FocusListener(SearchAround3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.getSuggestPopup().search("", "");
        }
    }

}
