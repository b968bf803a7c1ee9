/*
 * Keeps at most one progress dialog for the given Activity: show closes any dialog still showing
 * before creating a new one with ProgressDialog.showProgress, and dismiss drops the reference
 * after closing it.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 程序等待对话框助手
 */
public final class LoadingDialogHelper {
	/**
	 * 上下文Activity
	 */
	private Activity activity = null;
	/**
	 * 等待对话框
	 */
	private ProgressDialog dialog = null;

	/**
	 * 构造程序等待对话框助手
	 * 
	 * @param activity
	 *            上下文Activity
	 */
	public LoadingDialogHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 显示等待对话框(先关闭已显示的对话框)
	 * 
	 * @param message
	 *            显示信息
	 * @param cancelable
	 *            是否可以取消
	 * @param listener
	 *            取消事件监听
	 */
	public final void show(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
		dismiss();
		dialog = ProgressDialog.showProgress(activity, message, cancelable, listener);
	}

	/**
	 * 关闭对话框
	 */
	public final boolean dismiss() {
		// Returns true only when a showing dialog was closed; a held dialog that is no longer
		// showing keeps its reference.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
			return true;
		}
		return false;
	}

	/**
	 * 屏蔽对话框之外触摸取消事件
	 */
	public final void disableCancelOnTouchOutside() {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
	}

}
