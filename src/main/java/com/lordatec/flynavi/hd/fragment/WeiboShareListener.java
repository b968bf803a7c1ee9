package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.provider.ShareCallback;

/**
 * The submit button is disabled while sharing and re-enabled on both error and success. Only
 * success records the share time.
 */
final class WeiboShareListener implements ShareCallback {
	final WeiboShareFragment fragment;

	WeiboShareListener(WeiboShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		WeiboShareFragment.deactiveSubmitButton(fragment);
	}

	@Override
	public void onError(String message) {
		WeiboShareFragment.activeSubmitButton(fragment);
		ToastUtil.show(fragment.getActivity(), message);
	}

	@Override
	public void onSuccess() {
		WeiboShareFragment.activeSubmitButton(fragment);
		ToastUtil.show(fragment.getActivity(), "飞享成功");
		WeiboShareFragment.persistLatestShareTime(fragment);
	}

}
