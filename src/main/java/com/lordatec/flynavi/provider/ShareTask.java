/*
 * Background share task that publishes a status through WeiboManager.publishStatus. It reports the
 * integer result to a ShareCallback held through a WeakReference, so a closed screen can be
 * collected. Codes: 1 means success; 0 is a network error; 2 logs out, then reports a network
 * error; 3 is repeated content; null or other values report nothing.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.hd.R;

import java.lang.ref.WeakReference;

/**
 * 分享任务
 */
final class ShareTask extends BaseAsyncTask {
	final WeiboManager shareController;
	private WeakReference callbackRef;
	public ShareTask(WeiboManager weiboManager, ShareCallback callback) {
		super();
		shareController = weiboManager;
		callbackRef = new WeakReference(callback);
	}
	@Override
	protected final Object doInBackground(Object[] params) {
		// params must hold at least two strings, which are passed to publishStatus in this order.
		String[] strings = (String[]) params;
		String first = strings[0];
		String second = strings[1];
		return shareController.publishStatus(first, second);
	}
	@Override
	protected final void onPostExecute(Object result) {
		Integer integer = (Integer) result;
		// A collected callback only skips its notice; the logout for code 2 still happens.
		ShareCallback callback = (ShareCallback) callbackRef.get();
		if (integer != null) {
			switch (integer) {
			case 1:
				if (callback != null)
					callback.onSuccess();
				break;
			case 0:
				if (callback != null)
					callback.onError(shareController.context.getString(R.string.weibo_share_error_net));
				break;
			case 2:
				shareController.logout();
				if (callback != null)
					callback.onError(shareController.context.getString(R.string.weibo_share_error_net));
				break;
			case 3:
				if (callback != null)
					callback.onError(shareController.context.getString(R.string.weibo_share_error_repeat_content));
				break;
			}
		}
	}
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		ShareCallback callback = (ShareCallback) callbackRef.get();
		if (callback != null) {
			callback.onStart();
		}
	}
}
