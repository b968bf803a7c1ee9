/*
 * Opens the route plan page on Home with NaviFlowTest's start and end points and checks what
 * RoutePlanFragment shows against its static tmcRoute. It checks the distance text, that exactly
 * one of the time-saved box and the recommendation label is visible, and the road-guide list.
 * Robolectric instruments the navi.tbt package (@Config). Planning is asynchronous, so openPlan
 * advances the main looper in fixed steps before it looks for the page.
 */
package com.lordatec.flynavi.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.DistanceFormatter;
import com.lordatec.flynavi.hd.fragment.RouteGuideFragment;
import com.lordatec.flynavi.hd.fragment.RoutePlanFragment;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.navi.tbt.TbtNavigator;
import com.lordatec.flynavi.processor.NaviFlowTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** Route planning from Home: the two routes with the engine's distance and the time saved. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lordatec.flynavi.navi.tbt")
public class RoutePlanTest {
	/**
	 * Returns the first visible fragment of the type, or null when none is visible; pages that are
	 * added but hidden are skipped.
	 */
	static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.isVisible()) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	static RoutePlanFragment openPlan(HomeActivity home) {
		// TbtNavigator is initialised before the plan request, and the request passes a single end
		// point in the array.
		TbtNavigator.getInstance(home).init();
		RoutePlanActions.openRoutePlan(home, null, NaviFlowTest.START, new Poi[] { NaviFlowTest.END });
		// 50 steps of 200 ms advance the looper by 10 s in all to let the plan arrive. If it has
		// not arrived by then, shown returns null and the caller's assertion fails.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		return shown(home, RoutePlanFragment.class);
	}

	@Test
	public void aPlanShowsBothRoutesWithTheEngineDistanceAndTheTimeSaved() {
		HomeActivity home = HomeStartTest.startHome();
		RoutePlanFragment plan = openPlan(home);
		assertNotNull(plan);
		View view = plan.getView();
		String distance = DistanceFormatter.format(RoutePlanFragment.tmcRoute.getTotalDistance());
		// Everything but digits and the dot is stripped from the expected text, the unit included,
		// so only the number has to appear in the view's text.
		assertTrue(((TextView) view.findViewById(R.id.tvRPTmcDistance)).getText().toString().contains(distance.replaceAll("[^0-9.]", "")));
		boolean saves = view.findViewById(R.id.lytRPSave).getVisibility() == View.VISIBLE;
		boolean recommends = view.findViewById(R.id.tvRPRecommend).getVisibility() == View.VISIBLE;
		// Exactly one of the two is visible: either a saving is shown or the route is marked as
		// recommended, never both and never neither.
		assertTrue(saves != recommends);
		if (saves) {
			// The saving is a whole number, optionally followed by a percent sign.
			assertTrue(((TextView) view.findViewById(R.id.tvRPSaveTime)).getText().toString().matches("\\d+%?"));
		}
	}

	/** The road guide lists the chosen route's steps by road name. */
	@Test
	public void theRoadGuideListsTheSteps() {
		HomeActivity home = HomeStartTest.startHome();
		// The road-guide button opens RouteGuideFragment, and idling commits that page before the
		// list is read.
		openPlan(home).getView().findViewById(R.id.ibRPRoadGuide).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) shown(home, RouteGuideFragment.class).getView().findViewById(R.id.lvRouteGuide);
		List names = RoutePlanFragment.tmcRoute.getRoadNames();
		// There is one row per road name of tmcRoute, and row 0 is the first name itself.
		assertEquals(names.size(), list.getAdapter().getCount());
		assertEquals(names.get(0), list.getAdapter().getItem(0));
	}
}
