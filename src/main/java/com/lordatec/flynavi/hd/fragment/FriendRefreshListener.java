/*
 * Pull-to-refresh handler that reloads the friend list with a LoadFriendListTask and clears the
 * current row selection.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.widget.refreshView.RefreshListener;

final class FriendRefreshListener implements RefreshListener {

  final FriendListFragment fragment;

  FriendRefreshListener(final FriendListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRefresh() {
    final LoadFriendListTask task = new LoadFriendListTask(fragment, fragment.getActivity());
    // With this set to false, shouldShowProgress returns false, so LoadingTask is told not to show
    // its progress during a pull refresh.
    task.setCancelable(false);
    task.execute(new Void[0]);
    // 更新后去掉按钮选中效果
    fragment.friendAdapter.clearSelection();
    fragment.selectedFriend = null;
  }
}
