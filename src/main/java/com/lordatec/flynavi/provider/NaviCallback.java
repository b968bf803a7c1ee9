/*
 * Receives turn-by-turn navigation events for the UI; NaviEventForwarder calls these methods one
 * for one from engine listener callbacks.
 */
package com.lordatec.flynavi.provider;

import android.graphics.Bitmap;

import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;

public interface NaviCallback {
	public void showLaneInfo(byte[][] laneInfos);
	
	public void hideLaneInfo();
	
	public void updateNaviInfor(RouteStatistics info);
	
	public void playNaviSound(String desc);

	public void arriveWay(int cameraId);
	
	public void showCross(Bitmap bitmap);
	
	public void hideCross();
	
	public void carLocationChanged(RTLocation location);
	
	/**
	 * NaviEventForwarder only ever passes 1 or 2 here.
	 */
	public void reRoute(int reason);
	
	public void requestRouteSuccess(NaviRoute currentRoute,NaviRoute routes);
	
	/**
	 * Reason is 1 when the engine reported 1 and 0 for every other engine reason.
	 */
	public void requestRouteFailed(int reason);
	
	public void endEmulatorNavi();
	
	public void routeDestroy();
	
	public void tmcUpdate();
	
	public void showTrafficPanel(Bitmap bitmap);
	
	public void hideTrafficPanel();
}
