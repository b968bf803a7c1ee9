/*
 * Loads one user's UserInfo by id in the background through the fragment's userProvider. A loaded
 * object goes to UserDetailFragment.showUserInfo. Failures return null and leave a reason in
 * errorMessage, which onEmpty shows as a toast while zeroing the distance and score fields.
 * Password and session failures are broadcast locally instead, with no toast.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class UserInfoLoadTask extends LoadingTask {
	final UserDetailFragment fragment;
	private String errorMessage;

	public UserInfoLoadTask(UserDetailFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
		setCacheKey(fragment.getString(R.string.user_get_loading));
	}

	@Override
	public Object doInBackground(Object[] objects) {
		return loadUserInfo((String[]) objects);
	}

	private UserInfo loadUserInfo(String... userIds) {
		UserInfo userInfo = null;
		try {
			// Preset before the request so the generic error stands unless a catch below replaces
			// it.
			errorMessage = fragment.getString(R.string.user_get_error);
			userInfo = fragment.userProvider.getUserInfo(userIds[0]);
		} catch (ServerException e) {
			errorMessage = null;
			Intent intent = new Intent("com.lordatec.flynavi.hd.passwordError");
			LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
		} catch (CodedException e) {
			errorMessage = fragment.getString(R.string.user_get_error);
		} catch (FlynaviException e) {
			errorMessage = fragment.getString(R.string.net_error_net);
		} catch (UnknownException e) {
			// Cleared so onEmpty skips both the toast and the zeroing of the fields.
			errorMessage = null;
			Intent intent = new Intent("com.lordatec.flynavi.hd.sessionError");
			LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
		}
		return userInfo;
	}

	@Override
	public void onSuccess(Object obj) {
		UserInfo userInfo = (UserInfo) obj;
		UserDetailFragment.showUserInfo(fragment, userInfo);
	}

	@Override
	public void onEmpty() {
		if (!TextUtils.isEmpty(errorMessage)) {
			ToastUtil.show(fragment.getActivity(), errorMessage);
			// The zero placeholders are written only together with a toast; after a password or
			// session error the fields keep their previous text.
			fragment.distanceView.setText("0千米");
			fragment.scoreView.setText("0分");
		}
	}
}
