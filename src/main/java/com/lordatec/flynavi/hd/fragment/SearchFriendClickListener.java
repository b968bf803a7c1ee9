/*
 * Routes clicks on the friend-search screen. Clear empties the input, search hides the keyboard
 * and runs SearchFriendTask on the trimmed input, and the contact and back buttons dispatch
 * "action.contact.list" and "action.back" to HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class SearchFriendClickListener implements View.OnClickListener {
    final SearchFriendFragment fragment;

    SearchFriendClickListener(SearchFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(fragment.clearButton)) {
            fragment.searchInput.setText("");
        } else if (v.equals(fragment.searchButton)) {
            ((HomeActivity)fragment.getActivity()).hideKeyboard();
            // Each click creates a new task; a null input field sends an empty keyword.
            new SearchFriendTask(fragment, fragment.getActivity()).execute(new String[]{
                    fragment.searchInput != null ?
                    fragment.searchInput.getText().toString().trim() : ""});
        } else if (v.equals(fragment.contactButton)) {
            ((HomeActivity)fragment.getActivity()).dispatchEvent(new ActionEvent(
                    "action.contact.list", fragment, null));
        } else if (v.equals(fragment.backButton)) {
            ((HomeActivity)fragment.getActivity()).dispatchEvent(new ActionEvent(
                    "action.back", fragment, null));
        }
    }

}
