/*
 * Reloads the full friend list (FriendManager.ALL_FILTER) in the background and feeds it to the
 * fragment's adapter. Both onSuccess and onEmpty call onRefreshComplete on letterListView's
 * refresh layout, so the refresh state ends whether the load works or fails. An empty list hides
 * the list and shows a no-friends toast. Provider errors return null with errorMessage set for
 * onEmpty, or send password and session broadcasts.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.provider.FriendManager;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

import java.util.List;

final class LoadFriendListTask extends LoadingTask {
  final FriendListFragment fragment;

  public LoadFriendListTask(final FriendListFragment fragment, final Activity activity) {
    super(activity);
    this.fragment = fragment;
    setCacheKey(fragment.getString(R.string.friend_list_loading));
  }

  @Override
  public final Object doInBackground(final Object[] params) {
    return loadFriendList();
  }

  /**
   * Defaults to true. FriendRefreshListener sets it to false, and shouldShowProgress returns it to
   * LoadingTask.
   */
  private boolean cancelable = true;

  /**
   * Returns this so the call can be chained before execute.
   */
  public final LoadFriendListTask setCancelable(final boolean cancelable) {
    this.cancelable = cancelable;
    return this;
  }

  @Override
  public final void onSuccess(final Object result) {
    final List<FriendInfo> friends = (List<FriendInfo>)result;
    fragment.letterListView.getRefreshLayout().onRefreshComplete();
    // Null and an empty list are treated alike. For example, zero friends sets the list INVISIBLE,
    // which keeps its layout space, and shows the toast.
    final boolean hasData = friends != null && !friends.isEmpty();
    if (hasData) {
      fragment.friendAdapter.setItems(friends);
      fragment.letterListView.setListVisibility(View.VISIBLE);
    } else {
      fragment.letterListView.setListVisibility(View.INVISIBLE);
      fragment.showToast("没有好友记录");
    }
  }

  private String errorMessage;

  private List loadFriendList() {
    try {
      // The provider's list is returned directly, and only the catch paths reach the final return
      // null.
      return fragment.friendProvider.refreshFriends(FriendManager.ALL_FILTER);
    } catch (final ServerException e) {
      errorMessage = null;
      final Context ltContext = fragment.getActivity();
      final Intent loIntent = new Intent("com.lordatec.flynavi.hd.passwordError");
      LocalBroadcastManager.getInstance(ltContext).sendBroadcast(loIntent);
    } catch (final FlynaviException e) {
      errorMessage = fragment.getString(R.string.net_error_net);
    } catch (final CodedException e) {
      errorMessage = fragment.getString(R.string.friend_list_error);
    } catch (final UnknownException e) {
      errorMessage = null;
      final Context ltContext = fragment.getActivity();
      final Intent loIntent = new Intent("com.lordatec.flynavi.hd.sessionError");
      LocalBroadcastManager.getInstance(ltContext).sendBroadcast(loIntent);
    }
    return null;
  }

  @Override
  public final void onEmpty() {
    if (!TextUtils.isEmpty(errorMessage)) {
      fragment.showToast(errorMessage);
    }
    // This runs even when no toast is shown, so a broadcast-only error still ends the refresh
    // state.
    fragment.letterListView.getRefreshLayout().onRefreshComplete();
  }

  @Override
  protected final boolean shouldShowProgress() {
    return cancelable;
  }
}
