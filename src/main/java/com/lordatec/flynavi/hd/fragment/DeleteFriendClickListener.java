/*
 * Removes the friend through friendProvider.deleteFriendLocally on the calling thread with no
 * background task, unlike DeleteFriendTask, which calls friendProvider.deleteFriend from
 * doInBackground.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

/**
 * Deletes currentFriend locally, tells listeners a friend was deleted, then leaves the detail
 * screen.
 */
final class DeleteFriendClickListener implements DialogInterface.OnClickListener {

  final FriendDetailFragment fragment;

  DeleteFriendClickListener(final FriendDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    fragment.friendProvider.deleteFriendLocally(fragment.currentFriend);
    // This is the same broadcast action DeleteFriendTask sends, so receivers for it are reached on
    // either path. It is sent before going back, while getActivity still returns the activity.
    LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent("com.lordatec.friend.delete"));

    // back
    ((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent(
        "action.back", fragment, null));
  }
}
