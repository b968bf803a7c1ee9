package com.lordatec.flynavi.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Show toast easily.
 */
public final class ToastUtil {
	/**
	 * One Toast is reused, so a new message replaces the shown one instead of queueing behind it.
	 */
	private static Toast	toast			= null;
	private static int	   toastYOffset	= 0;

	/**
	 * Display a toast notification. The message will be shown for a short time.
	 */
	public static void show(Context context, int resId) {
		// The application context is used, so the static Toast keeps no activity alive.
		displayToast(context.getApplicationContext(), resId);
	}

	/**
	 * Display a toast notification. The message will be shown for a short time.
	 */
	public static void show(Context context, String text) {
		displayToast(context.getApplicationContext(), text);
	}

	/**
	 * Display a toast notification. The message will be shown for a short time.
	 */
	synchronized private static void displayToast(Context context, int msgId) {
		if (toast != null) {
			toast.setText(msgId);
		} else {
			toast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
		}
		// Set once, from the first context: a third of the screen height, e.g. 1920 gives 640.
		if (toastYOffset == 0) {
			toastYOffset = context.getResources().getDisplayMetrics().heightPixels / 3;
		}
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, toastYOffset);
		toast.show();
	}

	/**
	 * Display a toast notification. The message will be shown for a short time.
	 */
	synchronized private static void displayToast(Context context, String msgId) {
		if (toast != null) {
			toast.setText(msgId);
		} else {
			toast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
		}
		if (toastYOffset == 0) {
			toastYOffset = context.getResources().getDisplayMetrics().heightPixels / 3;
		}
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, toastYOffset);
		toast.show();
	}
}
