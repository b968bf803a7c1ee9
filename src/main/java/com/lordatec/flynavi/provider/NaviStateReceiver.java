/*
 * Receives screen on/off and navigation start/end broadcasts, stores them in AppStateProvider's
 * screenOff and naviRunning fields, and calls AppStateUtil.onStateChanged after each of these four
 * actions; any other action changes nothing.
 */
package com.lordatec.flynavi.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.common.util.AppStateUtil;

/**
 * 屏幕及导航状态
 */
final class NaviStateReceiver extends BroadcastReceiver {
	final AppStateProvider owner;
	private NaviStateReceiver(AppStateProvider appStateProvider) {
		owner = appStateProvider;
	}
	/**
	 * The byte argument is ignored; this constructor gives package code a way to reach the private
	 * one.
	 */
	NaviStateReceiver(AppStateProvider appStateProvider, byte unused) {
		this(appStateProvider);
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			owner.screenOff = false;
			AppStateUtil.onStateChanged();
		} else
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				owner.screenOff = true;
				AppStateUtil.onStateChanged();
			}
			else if ("com.lordatec.startNavi"
					.equals(action)) {
				owner.naviRunning = true;
				AppStateUtil.onStateChanged();
			} else if ("com.lordatec.endNavi"
					.equals(action)) {
				owner.naviRunning = false;
				AppStateUtil.onStateChanged();
			}
	}
}
