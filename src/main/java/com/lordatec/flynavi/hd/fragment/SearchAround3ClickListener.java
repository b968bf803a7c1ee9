/*
 * Click handler for the nearby-search screen. The search button runs a keyword search around
 * centerPoi, and the clear button empties the keyword box. Tapping the box opens suggestions if
 * they are not already showing, and back dispatches "action.back" to HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.PoiSearchKey;

final class SearchAround3ClickListener implements View.OnClickListener {

    final SearchAround3Fragment fragment;

    SearchAround3ClickListener(SearchAround3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (view.equals(fragment.searchButton)) {
            // The keyword is trimmed, and a missing edit box yields an empty keyword.
            fragment.searchAround(PoiSearchKey.ofKeyword(
                    fragment.keywordEdit != null ? fragment.keywordEdit.getText().toString().trim() : "", fragment.centerPoi));
        } else if (view.equals(fragment.clearButton)) {
            fragment.keywordEdit.setText("");
        } else if (view.equals(fragment.keywordEdit)) {
            // Searches only while the popup is closed, so repeated taps do not restart a list
            // already shown.
            if (!fragment.getSuggestPopup().isShowing()) {
                fragment.getSuggestPopup().search(
                        fragment.keywordEdit != null ? fragment.keywordEdit.getText().toString().trim() : "", fragment.centerPoi);
            }
        } else if (view.equals(fragment.backButton)) {
            ((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent("action.back", fragment, null));
        }
    }

}
