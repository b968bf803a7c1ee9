/*
 * Dialog click handler that starts a DeleteFriendTask for the fragment's currentFriend, so the
 * delete runs in the background.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

import com.lordatec.flynavi.model.FriendInfo;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

  final FriendDetailFragment fragment;

  DeleteConfirmListener(final FriendDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    final DeleteFriendTask task = new DeleteFriendTask(fragment, fragment.getActivity());
    // Each click makes a new task. The friend goes in as the only array element, which the task
    // reads as params[0].
    task.execute(new FriendInfo[]{fragment.currentFriend});
  }

}
