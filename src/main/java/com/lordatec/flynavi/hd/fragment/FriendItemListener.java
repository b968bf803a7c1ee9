/*
 * Handles the two taps on a friend list row. A row tap dispatches action.list.change, marks the
 * row selected and shows that friend via showFriend. A detail tap marks the row, clears
 * selectedFriend and dispatches action.friend.detail with the FriendInfo stored in the bundle
 * under "friend_info".
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.FriendInfo;

final class FriendItemListener implements com.lordatec.flynavi.view.widget.adapter.FriendItemListener {

  final FriendListFragment fragment;

  FriendItemListener(final FriendListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(final int position, final FriendInfo item) {
    final HomeActivity homeActivity = (HomeActivity) fragment.getActivity();
    // The event is dispatched before the selection and showFriend, so the activity's handling of
    // it runs first.
    homeActivity.dispatchEvent(new ActionEvent(
        "action.list.change", fragment, null));
    // 更新按钮选中状态
    fragment.friendAdapter.setSelectedPosition(position);
    fragment.showFriend(item);
  }

  @Override
  public final void onDetailClick(final int position, final FriendInfo item) {
    fragment.friendAdapter.setSelectedPosition(position);
    // Cleared before opening the detail screen, so no friend stays selected in the list fragment.
    fragment.selectedFriend = null;
    final HomeActivity homeActivity = (HomeActivity) fragment.getActivity();
    final Bundle bundle = new Bundle();
    bundle.putParcelable("friend_info", item);
    homeActivity.dispatchEvent(new ActionEvent(
        "action.friend.detail", fragment, bundle));
  }

}
