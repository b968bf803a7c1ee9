/*
 * Saves the edited profile in the background for the personal details fragment. saveUserInfo may
 * first upload a new head image and copy its URLs into the UserInfo, then submits the profile and,
 * on success, updates the stored account; onSuccess tells the fragment the save finished, and
 * onEmpty shows the string id left in errorResId.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.http.result.PasswordResult;
import com.lordatec.flynavi.common.http.result.UploadResult;
import com.lordatec.flynavi.common.util.ImageFilePathUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.provider.AccountApi;
import com.lordatec.flynavi.provider.HeadImageUploader;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

import java.io.File;

final class PersonalInfoSaveTask extends LoadingTask {
	private UserInfo userInfo;
	final PersonalDetailFragment fragment;
	/**
	 * -1 means no message to show; it is replaced only when submission is rejected or a network or
	 * coded error is caught.
	 */
	private int errorResId = -1;

	public PersonalInfoSaveTask(PersonalDetailFragment fragment,
			Activity activity) {
		super(activity);
		this.fragment = fragment;
	}
	
	@Override
	public final Object doInBackground(Object[] paramArrayOfParams) {
		return saveUserInfo((UserInfo[]) paramArrayOfParams);
	}

	@Override
	public final void onSuccess(Object paramObject) {
		PersonalDetailFragment.onSaveSuccess(fragment);
	}

	@Override
	public final void onEmpty() {
		if (-1 != errorResId) {
			PersonalDetailFragment.showToast(fragment, errorResId);
		}
	}
	
	private PasswordResult saveUserInfo(UserInfo... paramArgs) {
		// The caller's UserInfo is kept and changed in place, so head image URLs set below land on
		// the same object that is submitted and stored.
		this.userInfo = paramArgs[0];
		
		try {
			// upload the new head image first, if one was picked
			if (fragment.avatarBitmap != null) {
				// The bitmap is first written to a file under the app root, in a folder named by
				// the global_screen_shot string and a file named by the current time in
				// milliseconds, because the uploader takes a File.
				String cacheDir = RTApplication.getAppRootPath(fragment.getActivity())
						+ File.separator
						+ fragment.getString(R.string.global_screen_shot);
				String fileName = String.valueOf(System.currentTimeMillis());
				File imageFile = new File(ImageFilePathUtil.saveBitmap(cacheDir,
						fileName, fragment.avatarBitmap));
				HeadImageUploader uploader = new HeadImageUploader(
						fragment.getActivity());
				UploadResult uploadResult = uploader.uploadHeadImage(imageFile);
				// If the upload returns no image URL, the profile is still submitted, only without
				// new head image URLs.
				if (uploadResult != null && uploadResult.getImageUrl() != null) {
					String headImageUrl = uploadResult.getImageUrl();
					userInfo.setHeadImageUrl(headImageUrl);
					userInfo.setSmallHeadImageUrl(uploadResult.getSmallImageUrl());
					userInfo.setLargeHeadImageUrl(uploadResult.getLargeImageUrl());
				}
			}

			AccountApi api = new AccountApi(fragment.getActivity());
			PasswordResult result1 = api.submitProfile(userInfo);
			if (result1.isSuccess()) {
				AccountHelper.getInstance(fragment.getActivity()).updateUserInfo(userInfo);
				return result1;
			}
			// A rejected submission returns null and keeps the message id from getErrorMessageId
			// for onEmpty.
			errorResId = result1.getErrorMessageId(100);
			return null;
		} catch (ServerException e) {
			LocalBroadcastManager.getInstance(fragment.getActivity())
					.sendBroadcast(new Intent("com.lordatec.flynavi.hd.passwordError"));
			e.printStackTrace();
		} catch (UnknownException sessionError) {
			LocalBroadcastManager.getInstance(fragment.getActivity())
					.sendBroadcast(new Intent("com.lordatec.flynavi.hd.sessionError"));
			sessionError.printStackTrace();
		} catch (FlynaviException netError) {
			errorResId = R.string.net_error_net;
			netError.printStackTrace();
		} catch (CodedException e) {
			errorResId = R.string.modify_user_req_other_error;
			e.printStackTrace();
		}

		return null;
	}
	
	
}
