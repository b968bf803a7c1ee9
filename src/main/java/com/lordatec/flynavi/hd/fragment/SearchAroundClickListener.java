/*
 * Routes clicks on the around-search screen's controls. The search button and the input field
 * start a search or the suggestion popup from the trimmed input text around fragment.centerPoi,
 * the clear button empties the input, and the back button dispatches "action.back" to
 * HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.PoiSearchKey;

final class SearchAroundClickListener implements View.OnClickListener {
    final SearchAroundFragment fragment;

    SearchAroundClickListener(SearchAroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(fragment.searchButton)) {
            // A null input field yields an empty keyword instead of failing.
            String keyword = fragment.searchInput != null ?
                    fragment.searchInput.getText().toString().trim() : "";
            SearchAroundFragment.searchAround(fragment,
                    PoiSearchKey.ofKeyword(keyword, fragment.centerPoi));
        } else if (v.equals(fragment.clearButton)) {
            fragment.searchInput.setText("");
        } else if (v.equals(fragment.searchInput)) {
            // The popup search runs only while the popup is hidden, so repeated taps on the field
            // do not restart it while it is open.
            if (!SearchAroundFragment.getPopupWindow(fragment).isShowing()) {
                String s = fragment.searchInput != null ?
                        fragment.searchInput.getText().toString().trim() : "";
                SearchAroundFragment.getPopupWindow(fragment).search(s,
                        fragment.centerPoi);
            }
        } else if (v.equals(fragment.backButton)) {
            ((HomeActivity)fragment.getActivity()).dispatchEvent(new ActionEvent(
                    "action.back", fragment, null));
        }
    }

}
