/*
 * Adds one user, given as the first String parameter, as a friend of the signed-in user through
 * the fragment's contactProvider, in the background. A true result clears the selected contact and
 * false shows a generic toast. Each failure returns null and either leaves errorMessage for
 * onEmpty or clears it and broadcasts a password or session error.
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

final class FriendAddTask extends LoadingTask {
    final ContactListFragment contactListFragment;
    /**
     * When null or empty, onEmpty shows nothing, as after the auth broadcasts.
     */
    private String errorMessage = null;

    public FriendAddTask(ContactListFragment contactListFragment, Activity activity) {
        super(activity);
        this.contactListFragment = contactListFragment;
        setCacheKey(contactListFragment.getString(R.string.friend_add_loading));
    }

    @Override
    public Object doInBackground(Object[] paramArrayOfObject) {
        return addFriend((String[]) paramArrayOfObject);
    }

    @Override
    public void onSuccess(Object result) {
        boolean added = ((Boolean) result).booleanValue();
        if (added) {
            contactListFragment.resetSelectedContact();
        } else {
            contactListFragment.showToast(contactListFragment.getString(R.string.friend_add_error));
        }
    }

    @Override
    public void onEmpty() {
        if (!TextUtils.isEmpty(errorMessage)) {
            contactListFragment.showToast(errorMessage);
        }
    }

    private Boolean addFriend(String[] friendIds) {
        try {
            AccountHelper accountHelper = AccountHelper.getInstance(contactListFragment.getActivity());
            // The signed-in user's id is read from the stored account info to compare against the
            // target id.
            String localFriendId = accountHelper.loadUserInfo().getUserId();
            String friendId = friendIds[0];

            //不能添加自己为好友
            if (localFriendId.equals(friendId)) {
                // For example, if the signed-in user id equals friendIds[0], no request is sent
                // and the self-add message is shown.
                this.errorMessage = contactListFragment.getString(R.string.friend_add_owner_error);
                return null;
            }

            // The message is set first so that a null result from addFriend still shows the
            // generic error.
            this.errorMessage = contactListFragment.getString(R.string.friend_add_error);
            return contactListFragment.contactProvider.addFriend(friendIds[0]);

        } catch (ServerException localServerException) {
            // Cleared so the generic message set before the request does not appear beside the
            // password broadcast.
            this.errorMessage = null;
            //密码错误
            FragmentActivity activity = contactListFragment.getActivity();
            Intent intent = new Intent("com.lordatec.flynavi.hd.passwordError");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } catch (FlynaviException e) {
            this.errorMessage = contactListFragment.getString(R.string.net_error_net);
        } catch (CodedException e) {
            // A coded error's own message is shown when present; a null or empty message falls
            // back to the generic add error.
            if (TextUtils.isEmpty(e.getMessage())) {
                this.errorMessage = contactListFragment.getString(R.string.friend_add_error);
            } else {
                this.errorMessage = e.getMessage();
            }
        } catch (UnknownException e) {
            //session过期，重新登录
            this.errorMessage = null;
            FragmentActivity activity = this.contactListFragment.getActivity();
            Intent intent = new Intent("com.lordatec.flynavi.hd.sessionError");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }

        return null;
    }
}
