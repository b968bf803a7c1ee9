/*
 * Share progress hooks: onStart first, then onSuccess or onError with a message.
 */
package com.lordatec.flynavi.provider;

/**
 * 分享回调
 */
public interface ShareCallback {

	public void onStart();

	public void onSuccess();

	public void onError(String errorTip);
}
