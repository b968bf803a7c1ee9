/*
 * Saves an edited friend through friendProvider.updateFriendInfo and then passes currentFriend to
 * FriendDetailFragment.updateFriend. Callers put a clone in fragment.friend and pass it as
 * params[0]. Only a true result copies that clone into currentFriend, so on false or an error the
 * screen is given the last saved data. Failures return null with errorMessage for onEmpty, except
 * password and session errors, which are broadcast.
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

final class UpdateFriendTask extends LoadingTask {
  final FriendDetailFragment fragment;

  public UpdateFriendTask(final FriendDetailFragment fragment, final Activity activity) {
    super(activity);
    this.fragment = fragment;
    setCacheKey(fragment.getString(R.string.friend_update_loading));
  }

  @Override
  public final Object doInBackground(final Object[] params) {
    return updateFriend((FriendInfo[])params);
  }

  @Override
  public final void onSuccess(final Object result) {
    final Boolean success = (Boolean)result;
    if (success.booleanValue()) {
      // Cloning again means later changes to the object in fragment.friend do not reach
      // currentFriend.
      fragment.currentFriend = (FriendInfo) fragment.friend.clone();
    }
    // This also runs on false, so the screen is given the unchanged saved data.
    FriendDetailFragment.updateFriend(fragment, fragment.currentFriend);
    ToastUtil.show(fragment.getActivity(), success.booleanValue() ? R.string.friend_update_succeed : R.string.friend_update_error);
  }

  private String errorMessage;

  private Boolean updateFriend(final FriendInfo[] params) {
    try {
      return fragment.friendProvider.updateFriendInfo(params[0]);
    } catch (final ServerException e) {
      errorMessage = null;
      final Context ltContext = fragment.getActivity();
      final Intent loIntent = new Intent("com.lordatec.flynavi.hd.passwordError");
      LocalBroadcastManager.getInstance(ltContext).sendBroadcast(loIntent);
      // Returns at once. The other catches fall through to the final return null, which gives the
      // same result.
      return null;
    } catch (final UnknownException e) {
      errorMessage = null;
      final Context ltContext = fragment.getActivity();
      final Intent loIntent = new Intent("com.lordatec.flynavi.hd.sessionError");
      LocalBroadcastManager.getInstance(ltContext).sendBroadcast(loIntent);
    } catch (final FlynaviException e) {
      errorMessage = fragment.getString(R.string.net_error_net);
    } catch (final CodedException e) {
      // Any code other than -1 shows friend_system_tips_1, and -1 shows the generic update error.
      errorMessage = e.getCode() != -1 ? fragment.getString(R.string.friend_system_tips_1): fragment.getString(R.string.friend_update_error);
    }
    return null;
  }

  @Override
  public final void onEmpty() {
    if (!TextUtils.isEmpty(errorMessage)) {
      ToastUtil.show(fragment.getActivity(), errorMessage);
    }
    // Called after every failure, so the screen is given the unchanged currentFriend instead of
    // the rejected edit.
    FriendDetailFragment.updateFriend(fragment, fragment.currentFriend);
  }
}
