/*
 * Holds one computed route and derives route-wide figures from its guide steps: links are gathered
 * step by step in route order, traffic status and light counts are folded over them, and each
 * shape point gets its distance from the start as the route length minus its remaining distance.
 * toJson and fromJson carry a reduced copy holding only ids, totals, end points and each step's
 * finest shape; otherwise steps and their links come in through the setters.
 */
package com.lordatec.flynavi.model;

import com.amap.api.maps.MapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A computed route: its guide steps (each with links, traffic sections and shape points per zoom
 * level), start, destinations, length (m) and time (s). Distances along the route are counted
 * from its start.
 */
public class NaviRoute {

	/**
	 * Zoom levels are clamped into 1..21 before a step's shape is looked up.
	 */
	private static final int MIN_LEVEL = 1;
	private static final int MAX_LEVEL = 21;
	/** Road classes up to this one are main roads; the rest are secondary roads. */
	private static final int LAST_MAIN_ROAD_CLASS = 7;

	private final int routeId;
	private int strategy;
	private int length;
	private int time;
	private Poi start;
	private Poi[] destinations;
	/**
	 * Starts empty rather than null so fromJson can add steps and the loops below need no null
	 * check; it must not be set to null.
	 */
	private List guideSteps = new ArrayList();
	private List cameras;
	private int linkLengthSum;
	/**
	 * Index i holds the count for road class i; the empty default makes both road class sums 0
	 * until counts are set.
	 */
	private int[] roadClassCounts = new int[0];

	public NaviRoute(int routeId) {
		this.routeId = routeId;
	}

	public final int getRouteId() {
		return routeId;
	}

	public final int getStrategy() {
		return strategy;
	}

	public final void setStrategy(int strategy) {
		this.strategy = strategy;
	}

	public final int getLength() {
		return length;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final int getTotalDistance() {
		return length;
	}

	public final void setTime(int time) {
		this.time = time;
	}

	public final int getTotalTime() {
		return time;
	}

	public final int getDuration() {
		return time;
	}

	public final void setStart(Poi start) {
		this.start = start;
	}

	public final Poi getStartPoi() {
		return start;
	}

	public final void setDestinations(Poi[] destinations) {
		this.destinations = destinations;
	}

	public final Poi[] getEndPois() {
		return destinations;
	}

	public final void setGuideSteps(List guideSteps) {
		this.guideSteps = guideSteps;
	}

	public final List getGuideSteps() {
		return guideSteps;
	}

	public final List getSegments() {
		return guideSteps;
	}

	public final List getSteps() {
		return guideSteps;
	}

	public final List getRoadNames() {
		return guideSteps;
	}

	public final void setCameras(List cameras) {
		this.cameras = cameras;
	}

	public final List getCameras() {
		return cameras;
	}

	public final void setLinkLengthSum(int linkLengthSum) {
		this.linkLengthSum = linkLengthSum;
	}

	public final void setRoadClassCounts(int[] roadClassCounts) {
		this.roadClassCounts = roadClassCounts;
	}

	/**
	 * Every link of every step, in route order.
	 */
	public final List getLinks() {
		// A new list on each call, so callers may change it; steps with no links add nothing.
		List links = new ArrayList();
		for (Object step : guideSteps) {
			List stepLinks = ((GuideStep) step).getLinks();
			if (stepLinks != null) {
				links.addAll(stepLinks);
			}
		}
		return links;
	}

	/**
	 * The number of roads of a main class along the route.
	 */
	public final int getMainRouteDistance() {
		// Sums indices 0 to 7 inclusive, or fewer when the array is shorter. Example: counts {3,
		// 1, 0, 0, 0, 0, 0, 2, 4, 5} give 6 here and 9 from getSecondaryRouteDistance.
		int count = 0;
		for (int i = 0; i < roadClassCounts.length && i <= LAST_MAIN_ROAD_CLASS; i++) {
			count += roadClassCounts[i];
		}
		return count;
	}

	public final int getSecondaryRouteDistance() {
		int count = 0;
		// Starts at index 8, so the two sums never share a class and together cover the whole
		// array.
		for (int i = LAST_MAIN_ROAD_CLASS + 1; i < roadClassCounts.length; i++) {
			count += roadClassCounts[i];
		}
		return count;
	}

	public final int getTrafficLightCount() {
		int count = 0;
		for (Object link : getLinks()) {
			// Each link must be a RouteSegment; the lights of all links in all steps are summed.
			count += ((RouteSegment) link).getTrafficLights();
		}
		return count;
	}

	/**
	 * The worst road status of the route's traffic sections, 0 when none is known.
	 */
	public final int getRouteStatus() {
		int status = 0;
		for (Object step : guideSteps) {
			List sections = ((GuideStep) step).getSubSections();
			if (sections != null) {
				for (Object section : sections) {
					// Steps without traffic sections are skipped and the maximum over every
					// section is kept; e.g. statuses 1, 3 and 2 give 3.
					status = Math.max(status, ((SubSection) section).getStatus());
				}
			}
		}
		return status;
	}

	public final boolean isSameRoute(NaviRoute other) {
		// Routes match on id, strategy and length alone; time, end points and shape are not
		// compared, and null never matches.
		return other != null && other.routeId == routeId && other.strategy == strategy && other.length == length;
	}

	public final boolean isBranched(int segIndex, int linkIndex) {
		// segIndex is not checked, so it must be a valid step index; a step with no links or an
		// out-of-range linkIndex gives false.
		List links = ((GuideStep) guideSteps.get(segIndex)).getLinks();
		return links != null && linkIndex >= 0 && linkIndex < links.size()
				&& ((RouteSegment) links.get(linkIndex)).isBranched();
	}

	/**
	 * Whether a branched link starts between the two distances from the route start.
	 */
	public final boolean hasBranchBetween(int fromDistance, int toDistance) {
		// distance is where the current link starts, summed from the lengths of the links before
		// it.
		int distance = 0;
		for (Object item : getLinks()) {
			RouteSegment link = (RouteSegment) item;
			// Links starting past toDistance end the search; a link starting exactly on either
			// bound still counts.
			if (distance > toDistance) {
				break;
			}
			if (distance >= fromDistance && link.isBranched()) {
				return true;
			}
			// Negative lengths count as 0 so the start position never moves back. Example: links
			// of 100, 50 and 200 m with only the third branched, from 120 to 200: starts 0 and 100
			// lie below 120, start 150 is in range, so true.
			distance += Math.max(link.getLength(), 0);
		}
		return false;
	}

	/**
	 * The shape of the whole route at a zoom level, with each point's distance from the start set.
	 */
	public final List getShapePoints(int level) {
		// Concatenates the per-step lines, so points keep route order, and the call also sets
		// their total distances.
		List points = new ArrayList();
		for (Object line : getLines(level)) {
			points.addAll((List) line);
		}
		return points;
	}

	/**
	 * The finest shape from fromDistance on, over length metres but at most maxLength.
	 */
	public final List getShapePoints(int fromDistance, int length, int maxLength) {
		// Example: from 500, length 300, max 200 gives the points whose total distance lies in
		// 500..700, both ends included.
		int toDistance = fromDistance + Math.min(length, maxLength);
		List points = new ArrayList();
		// Always reads the finest level, 21, whatever the map zoom.
		for (Object item : getShapePoints(MAX_LEVEL)) {
			ShapePoint point = (ShapePoint) item;
			if (point.getTotalDistance() >= fromDistance && point.getTotalDistance() <= toDistance) {
				points.add(point);
			}
		}
		return points;
	}

	/**
	 * One line per guide step at the map's zoom level. The lists are copies, so callers may insert
	 * points into them.
	 */
	public final List getLines(MapView mapView) {
		// The float zoom is truncated toward zero, so 15.8 reads level 15.
		return getLines((int) mapView.getMap().getCameraPosition().zoom);
	}

	private List getLines(int level) {
		// Out-of-range levels are clamped, so 25 reads level 21 and 0 reads level 1.
		level = Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
		List lines = new ArrayList();
		for (Object item : guideSteps) {
			List points = ((GuideStep) item).getShapePoints(level);
			if (points != null) {
				for (Object point : points) {
					ShapePoint shapePoint = (ShapePoint) point;
					// Sets the point in place, so the ShapePoint objects held by the step change
					// too; e.g. on a 10000 m route a point with 2500 m remaining gets 7500. The
					// copy below protects only the list, not the points.
					shapePoint.setTotalDistance(length - shapePoint.getRemainDistance());
				}
				// Steps with no shape at this level are left out, so there may be fewer lines than
				// steps.
				lines.add(new ArrayList(points));
			}
		}
		return lines;
	}

	/**
	 * Keeps what a friend's map needs: id, strategy, length, time, end points and the steps with
	 * their finest shape.
	 */
	public static String toJson(NaviRoute route) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("routeId", route.routeId);
		json.put("strategy", route.strategy);
		json.put("length", route.length);
		json.put("time", route.time);
		// A null start makes poiToJson return null, and putting null removes the key, so
		// fromJson's optJSONObject reads it back as null.
		json.put("start", poiToJson(route.start));
		JSONArray ends = new JSONArray();
		// A null destinations array is written as an empty array, so it reads back as a
		// zero-length array, not null.
		if (route.destinations != null) {
			for (Poi poi : route.destinations) {
				ends.put(poiToJson(poi));
			}
		}
		json.put("destinations", ends);
		JSONArray steps = new JSONArray();
		for (Object item : route.guideSteps) {
			GuideStep step = (GuideStep) item;
			JSONObject stepJson = new JSONObject();
			stepJson.put("segIndex", step.getSegIndex());
			stepJson.put("name", step.getName());
			stepJson.put("length", step.getLength());
			stepJson.put("time", step.getTime());
			// The turn icon is written under "icon" and read back through setIcon.
			stepJson.put("icon", step.getTurnType());
			JSONArray points = new JSONArray();
			// Only the finest shape is written; links, traffic sections, cameras and road class
			// counts are left out, so a parsed route has no links, no traffic lights and status 0.
			List shape = step.getShapePoints(MAX_LEVEL);
			if (shape != null) {
				for (Object p : shape) {
					ShapePoint point = (ShapePoint) p;
					// Each point becomes a three-element array: longitude, latitude, remaining
					// distance.
					points.put(new JSONArray().put(point.getLongitude()).put(point.getLatitude())
							.put(point.getRemainDistance()));
				}
			}
			stepJson.put("points", points);
			steps.put(stepJson);
		}
		json.put("steps", steps);
		return json.toString();
	}

	public static NaviRoute fromJson(String json) throws JSONException {
		return fromJson(new JSONObject(json));
	}

	public static NaviRoute fromJson(JSONObject json) throws JSONException {
		// getInt and getJSONArray throw JSONException for a missing key, so every field except
		// start, and each step's name, is required.
		NaviRoute route = new NaviRoute(json.getInt("routeId"));
		route.strategy = json.getInt("strategy");
		route.length = json.getInt("length");
		route.time = json.getInt("time");
		route.start = poiFromJson(json.optJSONObject("start"));
		JSONArray ends = json.getJSONArray("destinations");
		route.destinations = new Poi[ends.length()];
		for (int i = 0; i < ends.length(); i++) {
			route.destinations[i] = poiFromJson(ends.getJSONObject(i));
		}
		JSONArray steps = json.getJSONArray("steps");
		for (int i = 0; i < steps.length(); i++) {
			JSONObject stepJson = steps.getJSONObject(i);
			GuideStep step = new GuideStep();
			step.setSegIndex(stepJson.getInt("segIndex"));
			// optString gives an empty name when the key is absent.
			step.setName(stepJson.optString("name"));
			step.setLength(stepJson.getInt("length"));
			step.setTime(stepJson.getInt("time"));
			step.setIcon(stepJson.getInt("icon"));
			JSONArray points = stepJson.getJSONArray("points");
			List shape = new ArrayList();
			for (int n = 0; n < points.length(); n++) {
				JSONArray p = points.getJSONArray(n);
				// The first two entries go to the constructor in the order toJson wrote them,
				// longitude then latitude.
				ShapePoint point = new ShapePoint(p.getDouble(0), p.getDouble(1));
				point.setSegIndex(step.getSegIndex());
				// Point indexes restart at 0 in each step.
				point.setPointIndex(n);
				point.setRemainDistance(p.getInt(2));
				shape.add(point);
			}
			Map levels = new HashMap();
			// One shape list is stored under every level 1..21, so every zoom draws the same
			// points and all levels share one set of ShapePoint objects.
			for (int level = MIN_LEVEL; level <= MAX_LEVEL; level++) {
				levels.put(level, shape);
			}
			step.setShapePoints(levels);
			route.guideSteps.add(step);
		}
		return route;
	}

	private static JSONObject poiToJson(Poi poi) throws JSONException {
		if (poi == null) {
			return null;
		}
		// Only title and coordinates are kept; other Poi fields do not survive the round trip.
		return new JSONObject().put("title", poi.getTitle()).put("lng", poi.getLongitude()).put("lat", poi.getLatitude());
	}

	private static Poi poiFromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		// "lng" and "lat" are required; a missing one throws JSONException.
		Poi poi = new Poi(json.getDouble("lng"), json.getDouble("lat"));
		// A missing title stays null rather than becoming an empty string.
		poi.setTitle(json.optString("title", null));
		return poi;
	}
}
