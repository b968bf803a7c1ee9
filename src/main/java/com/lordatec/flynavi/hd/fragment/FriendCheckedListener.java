/*
 * Switch handler that saves a change to the share-location setting of the friend on the detail
 * screen through UpdateFriendTask.
 */
package com.lordatec.flynavi.hd.fragment;

import android.widget.CompoundButton;

import com.lordatec.flynavi.model.FriendInfo;

final class FriendCheckedListener implements CompoundButton.OnCheckedChangeListener {

  final FriendDetailFragment fragment;

  FriendCheckedListener(final FriendDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(final CompoundButton buttonView,
      final boolean isChecked) {
    // The change is made on a clone in fragment.friend, so currentFriend stays as saved until
    // UpdateFriendTask reports success and copies the clone back.
    fragment.friend = (FriendInfo) fragment.currentFriend.clone();
    if (fragment.friend != null
        && fragment.friend.isShareLoc() != isChecked) {
      fragment.friend.setShareLoc(isChecked);
      final UpdateFriendTask task = new UpdateFriendTask(fragment, fragment.getActivity());
      task.execute(new FriendInfo[]{fragment.friend});
    }
  }

}
