/*
 * Login button handler for the record list. A logged-in user triggers an upload of the records;
 * otherwise the login mask action is sent to HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class RecordLoginClickListener implements View.OnClickListener {

	final NaviRecordFragment fragment;
	
	RecordLoginClickListener(NaviRecordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if(NaviRecordFragment.isLoggedIn(fragment)) {
			// 已经登录，同步数据
			fragment.uploadRecords();
		} else {
			// 未登录，请求登录
			HomeActivity activity = (HomeActivity) fragment.getActivity();
			activity.dispatchEvent(new ActionEvent("action.weilu.login.mask", fragment, null));
		}
	}
	
}
