/*
 * Runs one add-friend request in the background for a single user id, behind a loading task.
 * addFriend rejects the logged-in user's own id, and otherwise asks the fragment's userProvider
 * and returns its Boolean. Every failure returns null and leaves its reason in errorMessage, which
 * onEmpty shows as a toast. Password and session failures go out as local broadcasts instead, and
 * show no toast.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class AddFriendTask2 extends LoadingTask {
	final UserDetailFragment fragment;
	private String errorMessage = null;

	public AddFriendTask2(UserDetailFragment fragment, Activity context) {
		super(context);
		this.fragment = fragment;
		super.setCacheKey(fragment.getString(R.string.friend_add_loading));
	}

	@Override
	public Object doInBackground(Object[] objects) {
		// The click listener passes a String[], which Java hands over as this Object[] itself, so
		// the cast holds.
		return addFriend((String[]) objects);
	}

	private Boolean addFriend(String... values) {
		try {
			String userId = values[0];
			UserInfo userInfo = AccountHelper.getInstance(fragment.getActivity()).loadUserInfo();
			// Adding yourself is stopped before any network call and gets its own message.
			if (userInfo.getUserId().equals(userId)) {
				errorMessage = fragment.getString(R.string.friend_add_owner_error);
				return null;
			}

			// Preset so that a run which passes the checks without a more specific reason still
			// has the generic failure text.
			errorMessage = fragment.getString(R.string.friend_add_error);

			return fragment.userProvider.addFriend(values[0]);
		} catch (ServerException e) {
			// Cleared so onEmpty shows no toast; the broadcast is the only reaction to this
			// failure.
			errorMessage = null;
			Intent intent = new Intent("com.lordatec.flynavi.hd.passwordError");
			LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
		} catch (UnknownException e) {
			errorMessage = null;
			Intent intent = new Intent("com.lordatec.flynavi.hd.sessionError");
			LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
		} catch (FlynaviException e) {
			errorMessage = fragment.getString(R.string.net_error_net);
		} catch (CodedException e) {
			// Prefers the exception's own message and falls back to the generic text when that
			// message is null or empty.
			errorMessage = TextUtils.isEmpty(e.getMessage()) ? fragment.getString(R.string.friend_add_error) : e.getMessage();
		}
		return null;
	}

	@Override
	public void onSuccess(Object obj) {
		boolean success = (Boolean) obj;
		// On true: toast, broadcast "com.lordatec.friend.add" so listeners can refresh, then go
		// back. On false only the error toast is shown.
		if (success) {
			ToastUtil.show(fragment.getActivity(), R.string.friend_add_success);
			LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent("com.lordatec.friend.add"));
			HomeActivity activity = (HomeActivity) fragment.getActivity();
			activity.dispatchEvent(new ActionEvent("action.back", fragment, null));
		} else {
			ToastUtil.show(fragment.getActivity(), R.string.friend_add_error);
		}
	}

	@Override
	public void onEmpty() {
		if (!TextUtils.isEmpty(errorMessage)) {
			ToastUtil.show(fragment.getActivity(), errorMessage);
		}
	}
}
