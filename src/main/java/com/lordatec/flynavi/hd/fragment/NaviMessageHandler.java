/*
 * Runs delayed actions for NaviFragment on the handler's thread. Message 1 resumes camera
 * following and updates the location, 2 refreshes the route guide, 3 hides the road-type view and
 * 4 leaves overview.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// 消息处理
final class NaviMessageHandler extends Handler {

	/**
	 * A weak reference keeps queued messages from holding the fragment in memory.
	 */
	private WeakReference<NaviFragment> fragmentRef = null;
	
	public NaviMessageHandler(NaviFragment fragment) {
		super();
		fragmentRef = new WeakReference<NaviFragment>(fragment);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		NaviFragment frament = fragmentRef.get();
		if(frament == null) {
			// Once the fragment has been collected, messages are dropped silently.
			return;
		}
		switch (msg.what) {
		// MapTouchListener sends this 3000 ms after a lift; it clears the pause flag before asking
		// for a location update.
		case 1:
			// 显示计时更新定位
			 frament.cameraPaused = false;
			 frament.naviProcessor.updateLocation();
			break;
		case 2:
			frament.refreshRouteGuide();
			break;
		case 3:
			frament.hideRoadTypeView();
			break;
		case 4:
			frament.exitOverview();
			break;
		default:
			break;
		}
	}
	
}
