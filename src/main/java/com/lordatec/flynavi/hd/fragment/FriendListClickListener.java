/*
 * Click handler for the friend list's buttons. The search button dispatches action.search.friend
 * and the back button dispatches action.back, both to HomeActivity with the fragment as source and
 * no extra data; any other view is ignored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class FriendListClickListener implements View.OnClickListener {
  final FriendListFragment fragment;

  FriendListClickListener(final FriendListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View v) {
    if (v.equals(fragment.searchButton)) {
      final HomeActivity homeActivity = (HomeActivity) fragment.getActivity();
      homeActivity.dispatchEvent(new ActionEvent(
          "action.search.friend", fragment, null));
    } else if (v.equals(fragment.backButton)) {
      final HomeActivity homeActivity = (HomeActivity) fragment.getActivity();
      homeActivity.dispatchEvent(new ActionEvent(
          "action.back", fragment, null));
    }
  }
}
