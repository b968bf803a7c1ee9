/*
 * Implements every NaviListener method as a no-op, so a subclass overrides only the events it uses
 * and the rest cost nothing when TbtCallback fires them. TbtCallback calls two or three names for
 * one event, for example three for each location fix. A subclass that overrides more than one name
 * in such a set handles that event more than once.
 */
package com.lordatec.flynavi.navi.tbt;

import android.graphics.Bitmap;

import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;

/**
 * NaviListener with empty bodies, for listeners that use a few events.
 */
public abstract class TbtListenerAdapter implements NaviListener {
	@Override
	public void onLocationChanged(RTLocation location) {
	}

	@Override
	public void onCarLocationChanged(RTLocation location) {
	}

	@Override
	public void onLocationUpdate(RTLocation location) {
	}

	@Override
	public void onNaviInfoUpdate(RouteStatistics info) {
	}

	@Override
	public void onStatisticsUpdate(RouteStatistics info) {
	}

	@Override
	public void onRouteRequestSuccess(NaviRoute tmcRoute, NaviRoute fastestRoute) {
	}

	@Override
	public void onRouteChanged(NaviRoute tmcRoute, NaviRoute fastestRoute) {
	}

	/**
	 * reason equals the state that onStateChanged receives for the same failure.
	 */
	@Override
	public void onRouteRequestFailed(int reason) {
	}

	@Override
	public void onStateChanged(int state) {
	}

	@Override
	public void onTmcUpdate() {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onPlaySound(String text) {
	}

	@Override
	public void onArriveWay(int index) {
	}

	@Override
	public void onEmulatorNaviEnd() {
	}

	@Override
	public void onRouteDestroy() {
	}

	@Override
	public void onReroute(int reason) {
	}

	@Override
	public void onShowCross(Bitmap bitmap) {
	}

	@Override
	public void onHideCross() {
	}

	@Override
	public void onShowLaneInfo(byte[][] laneInfos) {
	}

	@Override
	public void onHideLaneInfo() {
	}

	@Override
	public void onShowTrafficPanel(Bitmap bitmap) {
	}

	@Override
	public void onHideTrafficPanel() {
	}
}
