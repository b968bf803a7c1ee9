/*
 * Removes the stored user account in the background and shows a fixed toast from onSuccess.
 * onEmpty does nothing, so no message is shown on that path.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class LogoutTask extends LoadingTask {
	final WeiluFragment fragment;

	public LogoutTask(WeiluFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	public Object doInBackground(Object... params) {
		return fragment.accountManager.removeUserAccount();
	}

	@Override
	public void onEmpty() {
	}

	@Override
	public void onSuccess(Object result) {
		ToastUtil.show(fragment.getActivity(), "注销成功");
	}
}
