/*
 * Adapts the engine's FrameCallback to NaviListener. Each engine call first copies its arguments
 * into final values or new model objects on the calling thread. It then posts a Runnable to a
 * main-looper Handler, and that Runnable walks the owner's listeners. Route results and traffic
 * updates check TbtNavigator state (pending request, loaded routes) inside the Runnable, so they
 * see that state as it is when the main thread delivers them. Listeners are never called on the
 * engine's thread.
 */
package com.lordatec.flynavi.navi.tbt;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.tbt.FrameCallback;
import com.autonavi.tbt.GuideInfo;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;

/**
 * Receives the engine's reports and hands them to TbtNavigator's listeners on the main thread, after the call that
 * caused them has returned.
 */
final class TbtCallback implements FrameCallback {
	final TbtNavigator owner;
	/**
	 * Bound to the main looper, so dispatches run on the UI thread in the order they were posted.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	TbtCallback(TbtNavigator navigator) {
		owner = navigator;
	}

	/** Hands one event to each listener. */
	private abstract class Dispatch implements Runnable {
		/**
		 * Delivers the captured event to one listener. run reads the listener list when it
		 * executes, not when it was posted.
		 */
		abstract void to(NaviListener listener);

		@Override
		public final void run() {
			for (NaviListener listener : owner.getListeners()) {
				to(listener);
			}
		}
	}

	/**
	 * A result is dropped when processPendingRequest sends a newer request in its place.
	 */
	@Override
	public void setRouteRequestState(final int state) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// This check runs before loadRoutes, so a result that processPendingRequest
				// rejects never replaces the routes already loaded.
				if (!owner.processPendingRequest()) {
					return;
				}
				// State 1 means success. Any other value, for example 2, is passed unchanged both
				// as the failure reason and as the new state.
				if (state == 1) {
					// Routes must be loaded before getRoute is called.
					owner.loadRoutes();
					NaviRoute tmcRoute = owner.getRoute(4);
					NaviRoute fastestRoute = owner.getRoute(0);
					for (NaviListener listener : owner.getListeners()) {
						listener.onRouteRequestSuccess(tmcRoute, fastestRoute);
						listener.onRouteChanged(tmcRoute, fastestRoute);
					}
				} else {
					for (NaviListener listener : owner.getListeners()) {
						listener.onRouteRequestFailed(state);
						listener.onStateChanged(state);
					}
				}
			}
		});
	}

	@Override
	public void tmcUpdate() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Otherwise the traffic update is dropped without notice. restoreRoutes runs
				// before the listeners are told, so they read the restored routes.
				if (owner.isRoutesLoaded() && !owner.hasPendingRequest()) {
					owner.restoreRoutes();
					for (NaviListener listener : owner.getListeners()) {
						listener.onTmcUpdate();
						listener.onFinished();
					}
				}
			}
		});
	}

	@Override
	public void carLocationChange(final int type, double longitude, double latitude, float speed, float bearing) {
		// One RTLocation is shared by all three events and every listener, so a change made by one
		// listener is seen by the others.
		final RTLocation location = new RTLocation(longitude, latitude);
		location.setLocationType(type);
		// Type 1 is labelled gps; every other type, including 0, is labelled lbs.
		location.setProvider(type == 1 ? "gps" : "lbs");
		// Speed is truncated toward zero, so 12.9 becomes 12.
		location.setSpeed((int) speed);
		location.setBearing(bearing);
		// The timestamp is the time this device received the call, not a time taken from the
		// engine.
		location.setTime(System.currentTimeMillis());
		handler.post(new Dispatch() {
			@Override
			void to(NaviListener listener) {
				listener.onLocationChanged(location);
				listener.onCarLocationChanged(location);
				listener.onLocationUpdate(location);
			}
		});
	}

	/**
	 * Fields as the app reads them: start and end name are the current and next road, route index and flags the
	 * step and point, bridge count the distance to the step's end, toll and camera count the remaining distance
	 * and time, remain time the turn icon, average and maximum speed the car's longitude and latitude, ferry count
	 * its bearing.
	 */
	@Override
	public void updateNaviInfo(GuideInfo info) {
		// As with locations, one statistics object is shared by both events and all listeners.
		final RouteStatistics statistics = new RouteStatistics();
		statistics.setStartName(info.m_CurRoadName);
		statistics.setEndName(info.m_NextRoadName);
		statistics.setRouteIndex(info.m_SegIndex);
		statistics.setFlags(info.m_PointIndex);
		statistics.setBridgeCount(info.m_SegRemainDis);
		statistics.setTollCount(info.m_RouteRemainDis);
		statistics.setCameraCount(info.m_RouteRemainTime);
		statistics.setRemainTime(info.m_Icon);
		// Coordinates are narrowed to float, which keeps roughly seven significant digits.
		statistics.setAvgSpeed((float) info.m_Longitude);
		statistics.setMaxSpeed((float) info.m_Latitude);
		// Direction is truncated to an int, so 271.6 becomes 271.
		statistics.setFerryCount((int) info.m_Direction);
		statistics.setTimestamp(System.currentTimeMillis());
		handler.post(new Dispatch() {
			@Override
			void to(NaviListener listener) {
				listener.onNaviInfoUpdate(statistics);
				listener.onStatisticsUpdate(statistics);
			}
		});
	}

	@Override
	public void playNaviSound(final String text) {
		handler.post(new Dispatch() {
			@Override
			void to(NaviListener listener) {
				listener.onPlaySound(text);
			}
		});
	}

	@Override
	public void arriveWay(final int index) {
		handler.post(new Dispatch() {
			@Override
			void to(NaviListener listener) {
				listener.onArriveWay(index);
			}
		});
	}

	@Override
	public void endEmulatorNavi() {
		handler.post(new Dispatch() {
			@Override
			void to(NaviListener listener) {
				listener.onEmulatorNaviEnd();
			}
		});
	}

	/** Reason 2 is a deviation from the route, as NaviEventForwarder reads it. */
	@Override
	public void offRoute() {
		// Posts through Dispatch like the other single-event callbacks; no other reroute reason
		// comes from this class.
		handler.post(new Dispatch() {
			@Override
			void to(NaviListener listener) {
				listener.onReroute(2);
			}
		});
	}

	@Override
	public void routeDestroy() {
		handler.post(new Dispatch() {
			@Override
			void to(NaviListener listener) {
				listener.onRouteDestroy();
			}
		});
	}
}
