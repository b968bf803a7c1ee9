/*
 * Loads one friend through friendProvider.fetchFriend using the string in params[0], and hands the
 * result to FriendDetailFragment.updateFriend. A null result has two causes, told apart by fields.
 * friendMissing is set when the provider returns null, and errorMessage is set on a coded or
 * network error. onEmpty shows the missing-friend dialog for the first and a toast for the second.
 * Password and session errors are sent as broadcasts and show nothing.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class LoadFriendDetailTask extends LoadingTask {
  final FriendDetailFragment fragment;

  public LoadFriendDetailTask(final FriendDetailFragment fragment, final Activity activity) {
    super(activity);
    this.fragment = fragment;
    setCacheKey(fragment.getString(R.string.friend_detail_loading));
  }

  /**
   * True only when the fetch completed but returned null. In onEmpty it takes precedence over
   * errorMessage.
   */
  private boolean friendMissing;

  @Override
  public final Object doInBackground(final Object[] params) {
    return loadFriend((String[])params);
  }

  @Override
  public final void onSuccess(final Object result) {
    final FriendInfo server = (FriendInfo)result;
    FriendDetailFragment.updateFriend(fragment, server);
  }

  private String errorMessage;

  private FriendInfo loadFriend(final String[] params) {
    try {
      final FriendInfo info = fragment.friendProvider.fetchFriend(params[0]);
      if (info == null) {
        friendMissing = true;
      }
      return info;
    } catch (final ServerException e) {
      // The broadcast replaces the toast, and errorMessage stays null so onEmpty is silent.
      errorMessage = null;
      final Context ltContext = fragment.getActivity();
      final Intent loIntent = new Intent("com.lordatec.flynavi.hd.passwordError");
      LocalBroadcastManager.getInstance(ltContext).sendBroadcast(loIntent);
    } catch (final UnknownException e) {
      errorMessage = null;
      final Context ltContext = fragment.getActivity();
      final Intent loIntent = new Intent("com.lordatec.flynavi.hd.sessionError");
      LocalBroadcastManager.getInstance(ltContext).sendBroadcast(loIntent);
    } catch (final CodedException e) {
      // Coded errors get a fixed detail-error text, and the exception's own message is not shown.
      errorMessage = fragment.getString(R.string.friend_detail_error);
    } catch (final FlynaviException e) {
      errorMessage = fragment.getString(R.string.net_error_net);
    }
    return null;
  }

  @Override
  public final void onEmpty() {
    if (friendMissing) {
      FriendDetailFragment.showFriendMissingDialog(fragment);
    } else if (!TextUtils.isEmpty(errorMessage)) {
      ToastUtil.show(fragment.getActivity(), errorMessage);
    }
  }
}
