/*
 * Adds a friend by user id on a background task and reports the outcome with a toast or a local
 * broadcast. doInBackground forwards its parameters to addFriend, which returns the provider's
 * Boolean when the call completes and null otherwise, recording a message in errorMessage for each
 * failure it handles. onSuccess turns a true or false result into the pending-user mark and a
 * toast, while onEmpty toasts errorMessage only when one is set. Server and unknown exceptions
 * clear the message and broadcast the password or session error action that
 * FriendBroadcastReceiver handles.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class AddFriendTask extends LoadingTask {
    final SearchFriendFragment fragment;
    /**
     * Null or empty means onEmpty shows no toast; the two broadcast paths reset it to null so the
     * receiver's handling replaces the toast.
     */
    private String errorMessage = null;

    public AddFriendTask(SearchFriendFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        setCacheKey(fragment.getString(R.string.friend_add_loading));
    }

    /**
     * Only uids[0] is read, so callers must pass at least one id.
     */
    private Boolean addFriend(String... uids) {
        try {
            String uid = uids[0];
            // Adding yourself is refused: when the id matches the logged-in user's id, the owner
            // error is set and control falls through to return null.
            if (!AccountHelper.getInstance(fragment.getActivity()).loadUserInfo().getUserId().equals(uid)) {
                // Set before the provider call so that any outcome no catch overwrites still
                // reports the generic add failure.
                errorMessage = fragment.getString(R.string.friend_add_error);
                return fragment.friendProvider.addFriend(uid);
            } else {
                errorMessage = fragment.getString(R.string.friend_add_owner_error);
            }
        } catch (ServerException e) {
            errorMessage = null;
            FragmentActivity activity = fragment.getActivity();
            Intent pwdIntent = new Intent("com.lordatec.flynavi.hd.passwordError");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(pwdIntent);
        } catch (FlynaviException e) {
            errorMessage = fragment.getString(R.string.net_error_net);
        } catch (CodedException e) {
            // The exception's own message is preferred; an empty or null one falls back to the
            // generic add error.
            errorMessage = TextUtils.isEmpty(e.getMessage()) ?
                    fragment.getString(R.string.friend_add_error) : e.getMessage();
        } catch (UnknownException e) {
            errorMessage = null;
            FragmentActivity activity = fragment.getActivity();
            Intent pwdIntent = new Intent("com.lordatec.flynavi.hd.sessionError");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(pwdIntent);
        }
        return null;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return addFriend((String[])params);
    }

    @Override
    public void onSuccess(Object result) {
        // Unboxing needs a non-null Boolean here.
        boolean isSuccess = (Boolean)result;
        if (isSuccess) {
            SearchFriendFragment.markPendingUserAdded(fragment);
            SearchFriendFragment.showToast(fragment,
                    fragment.getString(R.string.friend_add_success));
        } else {
            SearchFriendFragment.showToast(fragment,
                    fragment.getString(R.string.friend_add_error));
        }
    }

    @Override
    public void onEmpty() {
        if (!TextUtils.isEmpty(errorMessage)) {
            SearchFriendFragment.showToast(fragment, errorMessage);
        }
    }

}
