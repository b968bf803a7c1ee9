package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.provider.ShareCallback;

/**
 * The sharing dialog shows while sharing and closes on both error and success. Only success
 * goes back.
 */
final class WeiboShareListener implements ShareCallback {
	final WeiboShareFragment fragment;

	WeiboShareListener(WeiboShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.showSharingDialog();
	}

	@Override
	public void onError(String message) {
		fragment.hideSharingDialog();
		ToastUtil.show(fragment.getActivity(), message);
	}

	@Override
	public void onSuccess() {
		fragment.hideSharingDialog();
		ToastUtil.show(fragment.getActivity(), "飞享成功");
		fragment.goBack();
	}

}
