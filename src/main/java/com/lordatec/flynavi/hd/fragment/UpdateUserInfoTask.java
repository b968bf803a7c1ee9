/*
 * Sends an edited UserInfo through the fragment's userInfoProvider in the background and reports
 * the outcome with a toast. Any caught failure leaves the result null and puts a reason in
 * errorMessage. onEmpty shows that reason, then resets the follow checkbox to the fragment's
 * stored userInfo.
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

final class UpdateUserInfoTask extends LoadingTask {
	
	final WeiluLoggedInFragment fragment;
	private String errorMessage;

	public UpdateUserInfoTask(WeiluLoggedInFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
		// Preset to the generic update error so that a run which ends without a more specific
		// reason still has text to show.
		this.errorMessage = fragment.getString(R.string.update_error);
	}

	@Override
	public Object doInBackground(Object[] objects) {
		return this.updateUserInfo((UserInfo[]) objects);
	}

	private Boolean updateUserInfo(UserInfo... userInfos) {
		Boolean result = null;
		try {
			result = this.fragment.userInfoProvider.login(userInfos[0]);
		} catch (ServerException e) {
			Intent intent = new Intent("com.lordatec.flynavi.hd.passwordError");
			LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(intent);
			// Cleared so onEmpty shows no toast for password and session failures; only the
			// broadcast happens.
			errorMessage = null;
		} catch (UnknownException e) {
			Intent intent = new Intent("com.lordatec.flynavi.hd.sessionError");
			LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(intent);
			errorMessage = null;
		} catch (FlynaviException e) {
			errorMessage = this.fragment.getString(R.string.net_error_net);
		} catch (CodedException e) {
			errorMessage = this.fragment.getString(R.string.update_error);
		}
		return result;
	}

	@Override
	public void onEmpty() {
		if (!TextUtils.isEmpty(errorMessage)) {
			ToastUtil.show(fragment.getActivity(), errorMessage);
		}
		// This runs even when there is no message, so on this path the checkbox always returns to
		// the stored follow state.
		fragment.followCheckBox.setChecked(fragment.userInfo.isFollowed());
	}

	@Override
	public void onSuccess(Object obj) {
		Boolean result = (Boolean) obj;
		// Unboxes the result, so it must be non-null here. True shows the success text, and false
		// shows the update-error text.
		ToastUtil.show(fragment.getActivity(), result ? R.string.update_success : R.string.update_error);
	}
	
}
