/*
 * Plans a route between two fixed points in Beijing through NavigationSession and the TbtNavigator
 * engine, whose package Robolectric instruments, and checks the result. plan is shared with other
 * tests. It starts the engine, waits a bounded time for the listener's route callback, stops the
 * session and returns the two routes that the callback passed.
 */
package com.lordatec.flynavi.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.model.GuideStep;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.NavigationRoute;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.navi.tbt.TbtNavigator;
import com.lordatec.flynavi.provider.NavigationListener;
import com.lordatec.flynavi.provider.NavigationSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Route planning through the navigation session and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lordatec.flynavi.navi.tbt")
public class NaviFlowTest {
	public static final Poi START = new Poi(116.397163, 39.916690);
	public static final Poi END = new Poi(116.427163, 39.936690);

	static NaviRoute[] plan(Context context, Poi start, Poi end) {
		TbtNavigator.getInstance(context).init();
		// Slot 0 holds the first route from onRouteChanged and slot 1 the second; both stay null
		// if no callback arrives.
		final NaviRoute[] routes = new NaviRoute[2];
		NavigationSession session = new NavigationSession(context);
		session.setListener(new NavigationListener() {
			@Override
			public void onStateChanged(int state) {
			}

			@Override
			public void onRouteChanged(NaviRoute tmc, NaviRoute best) {
				routes[0] = tmc;
				routes[1] = best;
			}
		});
		session.setRoute(new NavigationRoute(start, new Poi[] { end }));
		// Polls at most 50 times, idling the main looper and yielding so work on other threads can
		// post its result. The loop stops early once slot 0 is set.
		for (int i = 0; i < 50 && routes[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		// The session is stopped even if no route came, so callers must check the slots for null.
		session.stop();
		return routes;
	}

	@Test
	public void aPlannedRouteHasTheEnginesDistanceAndNamedSteps() {
		NaviRoute[] routes = plan(RuntimeEnvironment.getApplication(), START, END);
		assertNotNull(routes[0]);
		assertNotNull(routes[1]);
		double straight = GeoUtils.getDistanceMeters(START.getLng(), START.getLat(), END.getLng(), END.getLat());
		int distance = routes[0].getTotalDistance();
		// The engine's distance must lie within 5% of the straight-line distance; for example,
		// 3000 m straight allows anything strictly between 2850 and 3150.
		assertTrue(distance + " vs " + straight, Math.abs(distance - straight) < straight * 0.05);
		List<GuideStep> steps = routes[0].getSteps();
		assertFalse(steps.isEmpty());
		int sum = 0;
		for (GuideStep step : steps) {
			sum += step.getLength();
			assertNotNull(step.getRoadName());
		}
		// The step lengths must add up exactly to the route's total.
		assertEquals(distance, sum);
	}
}
