// Stand-in for the navigation engine TBT (native code that cannot be had): it plans straight routes from the car
// position (or a given start) through the destinations, each leg split into a few steps, timed at a fixed speed,
// with road names from the search stand-in's place data. It reports through the FrameCallback given to init; in
// navigation it advances with the fixes fed to setGPSInfo, or in emulation once a second at the emulator speed.
// A GPS fix farther than OFF_ROUTE_DISTANCE (50 m) from the rest of the route is reported off route, once until
// a fix is back on it or navigation starts again.
// It has no traffic data, no cameras and no licence check, and asks the app for no network I/O.
package com.autonavi.tbt;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TBT {
	/** Speed of the planned times, m/s (40 km/h). */
	private static final double PLAN_SPEED = 40 / 3.6;
	private static final int STEPS_PER_LEG = 3;
	/** A destination this close, in metres, is reached. */
	private static final int ARRIVE_DISTANCE = 30;
	/** A GPS fix farther than this, in metres, from the rest of the route is off route. */
	private static final int OFF_ROUTE_DISTANCE = 50;
	private static final int ROAD_NAME_RADIUS = 500;
	private static final int ICON_STRAIGHT = 1;

	private static final class Step {
		double[] coor;
		int length;
		int time;
		String name;
		/** index of the destination that the step ends at, or -1 */
		int way = -1;
	}

	private static final class Route {
		int id;
		int strategy;
		double[] destinations;
		final List<Step> steps = new ArrayList<Step>();
		int length;
		int time;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Route> routes = new ArrayList<Route>();
	private FrameCallback frame;
	private boolean carKnown;
	private double carLongitude;
	private double carLatitude;
	private int lastRouteId;
	private Route selected;
	private Route navi;
	private boolean emulating;
	private int emulatorSpeed = 60;
	private double travelled;
	private int stepIndex;
	private int arrived;
	private String lastSound;
	/** Metres from the last fix given to along to the route. */
	private double deviation;
	private boolean offRoute;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (emulating && navi != null) {
				travelled = Math.min(navi.length, travelled + emulatorSpeed / 3.6);
				report();
				if (emulating) {
					handler.postDelayed(this, 1000);
				}
			}
		}
	};

	public int init(FrameCallback frame, String dataPath, String user, String password, String deviceId) {
		this.frame = frame;
		return 1;
	}

	public void destroy() {
		stop();
		routes.clear();
		selected = null;
		frame = null;
	}

	public void setTimeForOneWord(int milliseconds) {
	}

	public void setEmulatorSpeed(int kmPerHour) {
		emulatorSpeed = kmPerHour;
	}

	public void openTMC() {
	}

	public void closeTMC() {
	}

	public void openTrafficRadio() {
	}

	public void closeTrafficRadio() {
	}

	public void openTrafficPanel() {
	}

	public void closeTrafficPanel() {
	}

	public void closeCamera() {
	}

	/** The stand-in plans without the network, so it never asks for data and ignores any. */
	public void setNetRequestState(int module, int connection, int state) {
	}

	public void receiveNetData(int module, int connection, byte[] data, int length) {
	}

	public void setCarLocation(int type, double longitude, double latitude) {
		carLongitude = longitude;
		carLatitude = latitude;
		carKnown = true;
	}

	public void setGPSInfo(int type, double longitude, double latitude, float speed, float bearing, int year,
			int month, int day, int hour, int minute, int second) {
		setCarLocation(type, longitude, latitude);
		if (frame != null) {
			frame.carLocationChange(type, longitude, latitude, speed, bearing);
		}
		if (navi != null && !emulating && type == 1) {
			double reached = along(longitude, latitude);
			if (deviation > OFF_ROUTE_DISTANCE) {
				if (!offRoute) {
					offRoute = true;
					frame.offRoute();
				}
				return;
			}
			offRoute = false;
			travelled = Math.max(travelled, reached);
			report();
		}
	}

	// ---- route planning ----

	public int requestRoute(int type, int flag, int count, double[] destinations) {
		return carKnown ? request(type, new double[] { carLongitude, carLatitude }, destinations, count) : 0;
	}

	public int requestRouteWithStart(int type, int flag, int startCount, double[] start, int count,
			double[] destinations) {
		return request(type, start, destinations, count);
	}

	/** Strategy 5 plans both the traffic route (4) and the fastest (0); the stand-in's two are the same line. */
	private int request(int type, double[] start, double[] destinations, int count) {
		if (frame == null || type < 0 || type > 5 || count <= 0 || start == null || destinations == null
				|| destinations.length < count * 2) {
			return 0;
		}
		routes.clear();
		if (type == 5) {
			routes.add(plan(4, start, destinations, count));
			routes.add(plan(0, start, destinations, count));
		} else {
			routes.add(plan(type, start, destinations, count));
		}
		selected = routes.get(0);
		frame.setRouteRequestState(1);
		frame.tmcUpdate();
		return 1;
	}

	private Route plan(int strategy, double[] start, double[] destinations, int count) {
		Route route = new Route();
		route.id = ++lastRouteId;
		route.strategy = strategy;
		route.destinations = new double[count * 2];
		System.arraycopy(destinations, 0, route.destinations, 0, count * 2);
		double fromLongitude = start[0];
		double fromLatitude = start[1];
		for (int way = 0; way < count; way++) {
			double toLongitude = destinations[way * 2];
			double toLatitude = destinations[way * 2 + 1];
			double legLength = PlaceData.distance(fromLatitude, fromLongitude, toLatitude, toLongitude);
			int parts = legLength < 100 ? 1 : STEPS_PER_LEG;
			for (int part = 0; part < parts; part++) {
				Step step = new Step();
				double f1 = (double) part / parts;
				double f2 = (double) (part + 1) / parts;
				step.coor = new double[] { fromLongitude + (toLongitude - fromLongitude) * f1,
						fromLatitude + (toLatitude - fromLatitude) * f1, fromLongitude + (toLongitude - fromLongitude) * f2,
						fromLatitude + (toLatitude - fromLatitude) * f2 };
				step.length = (int) Math.round(legLength / parts);
				step.time = Math.max(1, (int) Math.round(step.length / PLAN_SPEED));
				step.name = roadName(step.coor[3], step.coor[2]);
				if (part == parts - 1) {
					step.way = way;
				}
				route.steps.add(step);
				route.length += step.length;
				route.time += step.time;
			}
			fromLongitude = toLongitude;
			fromLatitude = toLatitude;
		}
		return route;
	}

	/** The nearest road of the place data within ROAD_NAME_RADIUS, or "" when there is none. */
	private static String roadName(double latitude, double longitude) {
		String name = "";
		double best = ROAD_NAME_RADIUS;
		try {
			for (PlaceData.Road road : PlaceData.get().roads) {
				double[] point = road.nearestPoint(latitude, longitude);
				double distance = PlaceData.distance(latitude, longitude, point[0], point[1]);
				if (distance <= best) {
					best = distance;
					name = road.name;
				}
			}
		} catch (AMapException e) {
			// no place data: the steps stay unnamed
		}
		return name;
	}

	public int[] getAllRouteID() {
		int[] ids = new int[routes.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = routes.get(i).id;
		}
		return ids;
	}

	/** Returns the route's strategy, or -1 for an unknown id. */
	public int selectRoute(int id) {
		for (Route route : routes) {
			if (route.id == id) {
				selected = route;
				return route.strategy;
			}
		}
		return -1;
	}

	public void reroute(int strategy) {
		Route from = navi != null ? navi : selected;
		if (from == null || !carKnown || frame == null) {
			return;
		}
		int firstWay = from == navi ? arrived : 0;
		int count = from.destinations.length / 2 - firstWay;
		double[] rest = new double[count * 2];
		System.arraycopy(from.destinations, firstWay * 2, rest, 0, rest.length);
		if (request(strategy, new double[] { carLongitude, carLatitude }, rest, count) == 0) {
			frame.setRouteRequestState(0);
		}
	}

	/** A straight route has no parallel road: the stand-in plans again from the car position. */
	public void switchParallelRoad() {
		reroute(navi != null ? navi.strategy : 0);
	}

	// ---- queries on the selected route ----

	private Step step(int seg) {
		return selected.steps.get(seg);
	}

	public int getRouteLength() {
		return selected != null ? selected.length : 0;
	}

	public int getRouteTime() {
		return selected != null ? selected.time : 0;
	}

	public int getSegNum() {
		return selected != null ? selected.steps.size() : 0;
	}

	public int getSegLength(int seg) {
		return step(seg).length;
	}

	public int getSegTime(int seg) {
		return step(seg).time;
	}

	public double[] getSegCoor(int seg) {
		return step(seg).coor.clone();
	}

	public NaviGuideItem[] getNaviGuideList() {
		NaviGuideItem[] items = new NaviGuideItem[getSegNum()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new NaviGuideItem();
			items[i].m_Icon = ICON_STRAIGHT;
			items[i].m_Name = step(i).name;
		}
		return items;
	}

	/** Each step is one link. */
	public int getSegLinkNum(int seg) {
		return 1;
	}

	public int getSegLocationCodeNum(int seg) {
		return 0;
	}

	public LocationCode getSegLocationCode(int seg, int index) {
		return null;
	}

	public RoadStatus getRoadStatus(int code) {
		return null;
	}

	public int getLinkLength(int seg, int link) {
		return step(seg).length;
	}

	public int getLinkTime(int seg, int link) {
		return step(seg).time;
	}

	public String getLinkRoadName(int seg, int link) {
		return step(seg).name;
	}

	public int haveTrafficLights(int seg, int link) {
		return 0;
	}

	public int getLinkRoadClass(int seg, int link) {
		return 0;
	}

	public int getLinkType(int seg, int link) {
		return 0;
	}

	public int getLinkFormWay(int seg, int link) {
		return 0;
	}

	public int getLinkIsBranched(int seg, int link) {
		return 0;
	}

	public int getLinkIOFlag(int seg, int link) {
		return 0;
	}

	public double[] getLinkCoor(int seg, int link) {
		return getSegCoor(seg);
	}

	/** longitude, latitude, type of each camera: the stand-in knows none. */
	public double[] getAllCamera() {
		return new double[0];
	}

	/** With no traffic data the whole rest of the route is one stretch of unknown status (0). */
	public TmcBarItem[] createTmcBar(int start, int length) {
		Route route = navi != null ? navi : selected;
		if (route == null) {
			return new TmcBarItem[0];
		}
		return new TmcBarItem[] { new TmcBarItem(Math.max(0, route.length - (int) travelled), 0) };
	}

	// ---- navigation ----

	/** The app calls this from its own thread; the engine works on the main thread. */
	public void startGPSNavi() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				begin(false);
			}
		});
	}

	public void startEmulatorNavi() {
		begin(true);
		handler.postDelayed(tick, 1000);
	}

	public void stopEmulatorNavi() {
		if (emulating) {
			handler.removeCallbacks(tick);
			emulating = false;
			navi = null;
		}
	}

	public void stopNavi() {
		stop();
		if (frame != null) {
			frame.routeDestroy();
		}
	}

	/** Says the last guidance again. */
	public void playNaviManual() {
		if (navi != null && lastSound != null) {
			sound(lastSound);
		}
	}

	private void stop() {
		handler.removeCallbacks(tick);
		emulating = false;
		navi = null;
	}

	private void begin(boolean emulate) {
		stop();
		if (selected == null || frame == null) {
			return;
		}
		navi = selected;
		emulating = emulate;
		travelled = 0;
		stepIndex = -1;
		arrived = 0;
		offRoute = false;
		sound("开始导航，全程" + distanceText(navi.length));
		report();
	}

	/** Metres along the route to the point of it nearest to the fix, from the current step on. */
	private double along(double longitude, double latitude) {
		double best = Double.MAX_VALUE;
		double result = travelled;
		double start = 0;
		for (int i = 0; i < navi.steps.size(); i++) {
			Step step = navi.steps.get(i);
			if (i >= stepIndex) {
				double scale = Math.cos(Math.toRadians(latitude));
				double dx = (step.coor[2] - step.coor[0]) * scale;
				double dy = step.coor[3] - step.coor[1];
				double squared = dx * dx + dy * dy;
				double t = squared == 0 ? 0
						: ((longitude - step.coor[0]) * scale * dx + (latitude - step.coor[1]) * dy) / squared;
				t = Math.max(0, Math.min(1, t));
				double distance = PlaceData.distance(latitude, longitude, step.coor[1] + (step.coor[3] - step.coor[1]) * t,
						step.coor[0] + (step.coor[2] - step.coor[0]) * t);
				if (distance < best) {
					best = distance;
					result = start + step.length * t;
				}
			}
			start += step.length;
		}
		deviation = best;
		return result;
	}

	/** Reports where navigation stands: guidance on entering a step, arrivals, and the navigation info. */
	private void report() {
		Route route = navi;
		int index = 0;
		double stepStart = 0;
		while (index < route.steps.size() - 1 && travelled >= stepStart + route.steps.get(index).length) {
			stepStart += route.steps.get(index).length;
			index++;
		}
		Step step = route.steps.get(index);
		Step next = index + 1 < route.steps.size() ? route.steps.get(index + 1) : null;
		if (index != stepIndex) {
			stepIndex = index;
			sound("沿" + (step.name.isEmpty() ? "当前道路" : step.name) + "行驶" + distanceText(step.length));
		}
		double f = step.length == 0 ? 1 : Math.min(1, (travelled - stepStart) / step.length);
		GuideInfo info = new GuideInfo();
		info.m_SegIndex = index;
		info.m_PointIndex = 0;
		info.m_CurRoadName = step.name;
		info.m_NextRoadName = next != null ? next.name : "";
		info.m_SegRemainDis = (int) Math.max(0, stepStart + step.length - travelled);
		info.m_RouteRemainDis = (int) Math.max(0, route.length - travelled);
		info.m_RouteRemainTime = (int) Math.round(info.m_RouteRemainDis / PLAN_SPEED);
		info.m_Icon = ICON_STRAIGHT;
		info.m_Longitude = step.coor[0] + (step.coor[2] - step.coor[0]) * f;
		info.m_Latitude = step.coor[1] + (step.coor[3] - step.coor[1]) * f;
		info.m_Direction = bearing(step.coor);
		frame.updateNaviInfo(info);
		// destinations reached, in order
		int ways = route.destinations.length / 2;
		double end = 0;
		for (Step s : route.steps) {
			end += s.length;
			if (s.way == arrived && travelled >= end - ARRIVE_DISTANCE) {
				arrived++;
				boolean last = arrived == ways;
				if (last) {
					sound("到达目的地，本次导航结束");
				}
				frame.arriveWay(last ? 0 : arrived);
				if (last) {
					boolean emulated = emulating;
					stop();
					if (emulated) {
						frame.endEmulatorNavi();
					}
					return;
				}
			}
		}
	}

	private void sound(String text) {
		lastSound = text;
		if (frame != null) {
			frame.playNaviSound(text);
		}
	}

	private static String distanceText(int metres) {
		return metres >= 1000 ? String.format(Locale.US, "%.1f公里", metres / 1000.0) : metres + "米";
	}

	/** Compass bearing of a step, degrees clockwise from north. */
	private static float bearing(double[] coor) {
		double dx = (coor[2] - coor[0]) * Math.cos(Math.toRadians(coor[1]));
		double dy = coor[3] - coor[1];
		return (float) ((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360);
	}
}
