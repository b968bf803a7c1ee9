/*
 * Drives the turn-by-turn engine: it registers a NaviEventForwarder on the engine at construction,
 * starts real or simulated navigation, and passes commands through. The callback, last distance,
 * accumulated distance and emulating flag are package-private because the forwarder reads and
 * updates them on each engine event. release must be called to stop navigation and remove the
 * listener.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.model.RoutePoint;
import com.lordatec.flynavi.navi.tbt.TbtNavigator;

/**
 * 导航业务的Provider类
 *
 */
public final class NaviProvider {
	private Context context = null;
	private TbtNavigator naviEngine = null;
	private NaviEventForwarder listener = null;

	NaviCallback callback = null;
	int lastDistance = 0;
	int accumulatedDistance = 0;
	
	boolean emulating = false;
	
	public NaviProvider(Context context) {
		this.context = context.getApplicationContext();
			
		naviEngine = TbtNavigator.getInstance(this.context);
		
		listener = new NaviEventForwarder(this);
		naviEngine.addListener(listener);
	}
	private void startNavi(int route, boolean emulative) {
		// A running simulation is stopped before any new start, so switching from simulated to
		// real navigation leaves no emulator running.
		if (emulating) {
			emulating = false;
			naviEngine.stopEmulator();
		}
		
		emulating = emulative;
		// Only the baseline is cleared; accumulatedDistance keeps growing across starts until
		// resetProgress.
		lastDistance = 0;
		if (emulative) {
			// 加载模拟数据
			naviEngine.startSimulation(route);
		} else {
			naviEngine.setRouteType(route);
		}
	}

	public void resetProgress() {
		accumulatedDistance = 0;
		lastDistance = 0;
	}
	
	public void startRealNavi(int route) {
		startNavi(route, false);
	}
	
	public void startEmulatorNavi(int route) {
		startNavi(route, true);
	}
	
	public void reroute() {
		// Clearing the baseline keeps the first update on the new route from being compared with
		// the old route's distance.
		lastDistance = 0;
		naviEngine.reroute();
	}
	
	public void setEmulatorSpeed(int speed) {
		naviEngine.setEmulatorSpeed(speed);
	}
	
	public int getAccumulatedDistance() {
		return accumulatedDistance;
	}
	
	
	public void setCallback(NaviCallback callback) {
		this.callback = callback;
	}
	
	public void playNaviManual() {
		naviEngine.playNaviManual();
	}
	
	public void switchParallelRoad() {
		naviEngine.switchParallelRoad();
	}
	
	public RoutePoint[] getRouteSegments(int width, int height) {
		return RoutePoint.fromTmcBar(naviEngine.createTmcBar(width, height));
	}
	
	/**
	 * 最终要释放的东西
	 */
	public void release() {
		naviEngine.stopNavi();
		naviEngine.removeListener(listener);	
	}
}
