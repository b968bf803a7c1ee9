/*
 * Builds a small NaviRoute by hand and checks how it derives shape points, distances and branch
 * flags from its guide steps. It then saves the route to RouteCache and reads it back. In the
 * fixture, each step gives two shape points at every zoom level from 1 to 21, with the remaining
 * distance counting down. The route's total distance at a point is therefore 300 minus that
 * point's remaining distance.
 */
package com.lordatec.flynavi.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordatec.flynavi.provider.RouteCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A computed route: its shape along the route, branches and the copy kept for a friend's map.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviRouteTest {

	/** A 300 m route of two steps: step 0 has links of 100 m (branched) and 50 m, step 1 one of 150 m. */
	private static NaviRoute route() {
		NaviRoute route = new NaviRoute(7);
		route.setStrategy(4);
		route.setLength(300);
		route.setTime(60);
		Poi start = new Poi(116.30, 39.90);
		start.setTitle("start");
		Poi end = new Poi(116.32, 39.90);
		end.setTitle("end");
		route.setStart(start);
		route.setDestinations(new Poi[] { end });
		route.setGuideSteps(Arrays.asList(step(0, "A Road", 150, 300, link(100, true), link(50, false)),
				step(1, "B Road", 150, 150, link(150, false))));
		return route;
	}

	private static RouteSegment link(int length, boolean branched) {
		RouteSegment link = new RouteSegment();
		link.setLength(length);
		link.setBranched(branched);
		return link;
	}

	private static GuideStep step(int index, String name, int length, int remainAtStart, RouteSegment... links) {
		GuideStep step = new GuideStep();
		step.setSegIndex(index);
		step.setName(name);
		step.setLength(length);
		step.setLinks(Arrays.asList(links));
		// Two points per step: the remaining distance is remainAtStart at i=0 and drops by the
		// step length at i=1. Step 0 gives 300 then 150, and step 1 gives 150 then 0.
		List points = new ArrayList();
		for (int i = 0; i <= 1; i++) {
			// Longitudes run 116.300 and 116.305 for step 0, then 116.310 and 116.315 for step 1;
			// the cache test reads the last one back.
			ShapePoint point = new ShapePoint(116.30 + index * 0.01 + i * 0.005, 39.90);
			point.setRemainDistance(remainAtStart - i * length);
			points.add(point);
		}
		Map levels = new HashMap();
		// The same list goes under every level from 1 to 21, so any of those levels yields the
		// same points.
		for (int level = 1; level <= 21; level++) {
			levels.put(level, points);
		}
		step.setShapePoints(levels);
		return step;
	}

	@Test
	public void shapePointsCarryTheirDistanceFromTheStartAndBranchesAreFound() {
		NaviRoute route = route();
		// Level 15 gives both steps' two points, four in all, with total distances 0, 150, 150 and
		// 300.
		List points = route.getShapePoints(15);
		assertEquals(4, points.size());
		assertEquals(0, ((ShapePoint) points.get(0)).getTotalDistance());
		assertEquals(300, ((ShapePoint) points.get(3)).getTotalDistance());
		assertEquals(2, route.getShapePoints(100, 100, 500).size());
		assertEquals(3, route.getLinks().size());
		// Link 0 of step 0 is the branched 100 m link; step 1's only link is not branched.
		assertTrue(route.isBranched(0, 0));
		assertFalse(route.isBranched(1, 0));
		assertTrue(route.hasBranchBetween(0, 50));
		assertFalse(route.hasBranchBetween(50, 300));
	}

	@Test
	public void aFriendsRouteComesBackFromTheRouteCache() {
		RouteCache cache = new RouteCache(RuntimeEnvironment.getApplication());
		// saveRoute must report success before the copy stored under that key is loaded back.
		assertTrue(cache.saveRoute("friend1", route()));

		NaviRoute loaded = cache.loadRoute("friend1");
		assertEquals(7, loaded.getRouteId());
		// The loaded route must match a freshly built one and keep its id, time, end Poi, road
		// names and shape points.
		assertTrue(loaded.isSameRoute(route()));
		assertEquals(60, loaded.getTotalTime());
		assertEquals("end", loaded.getEndPois()[0].getTitle());
		assertEquals(116.32, loaded.getEndPois()[0].getLongitude(), 1e-9);
		assertEquals("B Road", ((GuideStep) loaded.getGuideSteps().get(1)).getRoadName());
		List points = loaded.getShapePoints(21);
		assertEquals(4, points.size());
		assertEquals(116.315, ((ShapePoint) points.get(3)).getLongitude(), 1e-9);
		assertEquals(300, ((ShapePoint) points.get(3)).getTotalDistance());
	}
}
