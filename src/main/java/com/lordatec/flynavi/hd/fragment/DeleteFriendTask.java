/*
 * Deletes one friend through LoadingTask. doInBackground passes params[0] to
 * friendProvider.deleteFriend and returns its Boolean. onSuccess goes back, broadcasts and toasts
 * on true, or toasts an error on false. The catch blocks return null and set errorMessage, which
 * onEmpty toasts when it is not empty. Password and session errors are sent as local broadcasts
 * instead of a toast.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class DeleteFriendTask extends LoadingTask {
  final FriendDetailFragment fragment;

  public DeleteFriendTask(final FriendDetailFragment fragment, final Activity activity) {
    super(activity);
    this.fragment = fragment;
    setCacheKey(fragment.getString(R.string.friend_delete_loading));
  }

  @Override
  public final Object doInBackground(final Object[] params) {
    return deleteFriend((FriendInfo[])params);
  }

  @Override
  public final void onSuccess(final Object result) {
    // A false result from the provider toasts the delete error and leaves the detail screen open.
    final Boolean success = (Boolean)result;
    if (success.booleanValue()) {
      final HomeActivity activity = (HomeActivity) fragment.getActivity();
      // Going back detaches the fragment, so the broadcast and toast use the activity taken before.
      activity.dispatchEvent(new ActionEvent("action.back", fragment, null));

      final Context context = activity;
      LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lordatec.friend.delete"));
      ToastUtil.show(activity, R.string.friend_delete_success);
    } else {
      ToastUtil.show(fragment.getActivity(), R.string.friend_delete_error);
    }
  }

  /**
   * Written by deleteFriend on the background thread and read by onEmpty. Null means no toast, for
   * errors already reported by broadcast.
   */
  private String errorMessage;

  private Boolean deleteFriend(final FriendInfo[] params) {
    try {
      final Boolean status = fragment.friendProvider.deleteFriend(params[0]);
      return status;
    } catch (final ServerException e) {
      // A ServerException sends the password-error broadcast and then falls through to the final
      // return null.
      errorMessage = null;
      final Context ltContext = fragment.getActivity();
      final Intent loIntent = new Intent("com.lordatec.flynavi.hd.passwordError");
      LocalBroadcastManager.getInstance(ltContext).sendBroadcast(loIntent);
    } catch (final FlynaviException e) {
      // A network failure returns null at once, with the network error text kept for onEmpty.
      errorMessage = fragment.getString(R.string.net_error_net);
      return null;
    } catch (final CodedException e) {
      // Uses the exception's own message when it has one, and the generic delete error otherwise.
      errorMessage = TextUtils.isEmpty(e.getMessage()) ? fragment
          .getString(R.string.friend_delete_error) : e
          .getMessage();
    } catch (final UnknownException e) {
      // Session errors are also reported only by broadcast, so errorMessage stays null.
      errorMessage = null;
      final Context ltContext = fragment.getActivity();
      final Intent loIntent = new Intent("com.lordatec.flynavi.hd.sessionError");
      LocalBroadcastManager.getInstance(ltContext).sendBroadcast(loIntent);
    }
    return null;
  }

  @Override
  public final void onEmpty() {
    // Empty for the broadcast cases, so only network and coded errors reach the user as a toast.
    if (!TextUtils.isEmpty(errorMessage)) {
      ToastUtil.show(fragment.getActivity(), errorMessage);
    }
  }
}
