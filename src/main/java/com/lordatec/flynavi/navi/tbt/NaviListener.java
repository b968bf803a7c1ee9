/*
 * Defines the events TbtNavigator reports to the app. TbtCallback builds each event on the
 * engine's thread and then calls these methods on the main thread for every listener that
 * owner.getListeners() returns when the post runs. Implementers usually extend TbtListenerAdapter.
 */
package com.lordatec.flynavi.navi.tbt;

import android.graphics.Bitmap;

import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;

/**
 * Listener of TbtNavigator. TbtCallback calls every name of an event, so a listener overrides the one it uses:
 * a fix goes to onLocationChanged, onCarLocationChanged and onLocationUpdate; navigation info to onNaviInfoUpdate
 * and onStatisticsUpdate; planned routes (traffic route, fastest route) to onRouteRequestSuccess and
 * onRouteChanged; a failed plan to onRouteRequestFailed and onStateChanged; updated traffic to onTmcUpdate and
 * onFinished.
 */
public interface NaviListener {
	void onLocationChanged(RTLocation location);

	void onCarLocationChanged(RTLocation location);

	void onLocationUpdate(RTLocation location);

	void onNaviInfoUpdate(RouteStatistics info);

	void onStatisticsUpdate(RouteStatistics info);

	/**
	 * tmcRoute is getRoute(4) and fastestRoute is getRoute(0), both read right after loadRoutes;
	 * onRouteChanged receives the same two objects.
	 */
	void onRouteRequestSuccess(NaviRoute tmcRoute, NaviRoute fastestRoute);

	void onRouteChanged(NaviRoute tmcRoute, NaviRoute fastestRoute);

	/**
	 * reason is the engine's request state, which is any value other than 1; onStateChanged
	 * receives the same number for the same failure.
	 */
	void onRouteRequestFailed(int reason);

	void onStateChanged(int state);

	void onTmcUpdate();

	void onFinished();

	void onPlaySound(String text);

	void onArriveWay(int index);

	void onEmulatorNaviEnd();

	void onRouteDestroy();

	/**
	 * TbtCallback passes 2 when the engine reports that the car has left the route.
	 */
	void onReroute(int reason);

	void onShowCross(Bitmap bitmap);

	void onHideCross();

	void onShowLaneInfo(byte[][] laneInfos);

	void onHideLaneInfo();

	void onShowTrafficPanel(Bitmap bitmap);

	void onHideTrafficPanel();
}
