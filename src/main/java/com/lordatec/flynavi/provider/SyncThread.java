/*
 * Thread that calls shareAppPicture on its ShareClickListener's weibo field.
 */
package com.lordatec.flynavi.provider;

/**
 * 同步任务
 */
final class SyncThread extends Thread {
	final ShareClickListener owner;
	SyncThread(ShareClickListener shareClickListener) {
		owner = shareClickListener;
	}
	@Override
	public final void run() {
		owner.weibo.shareAppPicture();
	}
}
