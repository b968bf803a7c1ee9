/*
 * Handles the result screen's header buttons: back dispatches "action.back" to HomeActivity, and
 * the city button opens a CitySuggestDialog.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.view.widget.CitySuggestDialog;

final class SearchResultClickListener implements View.OnClickListener {
    final SearchResultFragment fragment;

    SearchResultClickListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(fragment.backButton)) {
            ((HomeActivity)fragment.getActivity()).dispatchEvent(new ActionEvent(
                    "action.back", fragment, null));
        } else if (view.equals(fragment.cityButton)) {
            // A new dialog is built on each click, with the fragment passed alongside the
            // activity.
            new CitySuggestDialog(fragment.getActivity(), fragment).show();
        }
    }

}
