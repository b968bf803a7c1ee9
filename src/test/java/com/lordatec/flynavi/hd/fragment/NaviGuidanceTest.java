/*
 * Drives whole navigation sessions in Robolectric against a local backend. Each test opens Home,
 * plans a route from NaviFlowTest.START to END and confirms the dialog on the navigation screen,
 * then feeds simulated GPS fixes along the straight line between the two points. navigate and
 * drive share the home activity that openHome sets up, and every step advances the paused main
 * looper by hand so that queued UI and timer work runs. The assertions read on-screen text, the
 * prompts collected in TtsService.Tts.SPOKEN, the route held by NaviProcessor, and what
 * BackendServer received.
 */
package com.lordatec.flynavi.hd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.tts.TtsService;
import com.lordatec.flynavi.common.util.AppBootstrap;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.NaviActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.RoutePlanActions;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.navi.tbt.TbtNavigator;
import com.lordatec.flynavi.processor.NaviFlowTest;
import com.lordatec.flynavi.processor.NaviProcessor;
import com.lordatec.flynavi.provider.AppStateProvider;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.provider.NaviLocationTracker;
import com.lordatec.flynavi.provider.TripRecordProvider;
import com.lordatec.flynavi.service.NaviService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** Navigation from the route plan, guided by fed GPS fixes, its HUD, the position report and the trip kept and uploaded at its end. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lordatec.flynavi.navi.tbt")
public class NaviGuidanceTest {
	/**
	 * Home activity started afresh before each test; navigate and drive take its context and its
	 * location service from it.
	 */
	private HomeActivity home;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	@Before
	public void openHome() throws Exception {
		// singletons of an earlier test hold that test's application
		for (Field field : new Field[] { AppBootstrap.class.getDeclaredField("toneGenerator"), LocationHelper.class.getDeclaredField("instance"),
				TbtNavigator.class.getDeclaredField("instance"), AppStateProvider.class.getDeclaredField("instance"),
				NaviLocationTracker.class.getDeclaredField("instance") }) {
			field.setAccessible(true);
			// Reflection is needed because these fields are private, and a null receiver is passed
			// because they are cleared at class level rather than on an object.
			field.set(null, null);
		}
		// Home starts only after the reset, so the next getInstance calls are built around this
		// test's application.
		home = HomePages.startHome();
		// A fixed ANDROID_ID gives code that reads it the same value in every test.
		Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		// Clearing the recorded prompts lets a test compare counts against only what its own
		// navigation spoke.
		TtsService.Tts.SPOKEN.clear();
	}

	/** Starts navigation to NaviFlowTest.END as a user does from the plan, past the escape clause, with a fix at the start. */
	private ActivityController<NaviActivity> navigate() throws Exception {
		RoutePlanActions.openRoutePlan(home, null, NaviFlowTest.START, new Poi[] { NaviFlowTest.END });
		// Fifty 200 ms steps make ten simulated seconds, which lets the route planning finish
		// before the navigate button is pressed.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		HomePages.page(home, RoutePlanFragment.class).getView().findViewById(R.id.ibRPNavi).performClick();
		// The click only records an intent, so the test builds NaviActivity from that intent and
		// takes it through create, start and resume with setup.
		ActivityController<NaviActivity> controller = Robolectric.buildActivity(NaviActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		NaviActivity navi = controller.get();
		// The entry dialog may appear only after queued work runs, so the test waits for it to
		// exist before confirming.
		HomePages.await(() -> ShadowDialog.getLatestDialog()).findViewById(R.id.btnMDConfirm).performClick();
		NaviFragment fragment = (NaviFragment) navi.getSupportFragmentManager().findFragmentById(R.id.naviFragment);
		// Fixes at the start are fed, at most 20 of them (each one simulated second plus about 250
		// ms real time), until the processor reports it is navigating; the assert that follows
		// fails the test if it never does.
		for (int i = 0; i < 20 && !fragment.naviProcessor.isInNavi(); i++) {
			drive(0);
		}
		assertTrue(fragment.naviProcessor.isInNavi());
		return controller;
	}

	/** A GPS fix at that fraction of the straight way, a second after the last one. */
	private void drive(double fraction) throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// This is linear interpolation in degrees: 0 gives START, 1 gives END, 0.5 the midpoint,
		// and a negative fraction lands behind START on the line's extension.
		fix.setLongitude(NaviFlowTest.START.getLng() + (NaviFlowTest.END.getLng() - NaviFlowTest.START.getLng()) * fraction);
		fix.setLatitude(NaviFlowTest.START.getLat() + (NaviFlowTest.END.getLat() - NaviFlowTest.START.getLat()) * fraction);
		// The time comes from the Robolectric clock, which each idleFor moves forward, so
		// consecutive fixes carry times about one second apart.
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) home.getApplicationContext().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Five rounds of 200 ms idling make up the one simulated second between fixes.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50); // the start check runs in the background in real time
		}
	}

	private static String text(View root, int id) {
		// Throws ClassCastException if the id is not a TextView and NullPointerException if no
		// view under root has it.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(NaviActivity navi, int id) {
		// Searches the whole window, so views of any fragment in the activity are found.
		return text(navi.getWindow().getDecorView(), id);
	}

	@Test
	public void fedFixesAdvanceTheNextStepAndSpeakIt() throws Exception {
		NaviActivity navi = navigate().get();
		// Both the remaining distance and the prompt count are taken after the start fix; moving
		// halfway must change both.
		String remain = text(navi, R.id.tvNaviRouteRemainDistance);
		int prompts = TtsService.Tts.SPOKEN.size();
		drive(0.5);
		assertNotEquals(remain, text(navi, R.id.tvNaviRouteRemainDistance));
		assertTrue(TtsService.Tts.SPOKEN.toString(), TtsService.Tts.SPOKEN.size() > prompts);
	}

	@Test
	public void leavingTheRoutePlansAgainFromTheCar() throws Exception {
		navigate();
		NaviRoute before = NaviProcessor.getNaviRoute();
		drive(-0.2); // the wrong way, some 700 m behind the start
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // a new route is taken 3 s after its request
		NaviRoute after = NaviProcessor.getNaviRoute();
		// Turning back from 20 % behind the start must lengthen the route by more than 500; the
		// message shows both totals on failure.
		assertTrue(after.getTotalDistance() + " after " + before.getTotalDistance(), after.getTotalDistance() > before.getTotalDistance() + 500);
		// The expected prompt comes from the string resource, so the check follows the app's
		// wording.
		assertTrue(TtsService.Tts.SPOKEN.toString(), TtsService.Tts.SPOKEN.contains(home.getString(R.string.navi_reroute_deviate_sound)));
	}

	@Test
	public void theHudShowsTheSameNextStep() throws Exception {
		NaviActivity navi = navigate().get();
		drive(0.5);
		// The HUD opens after the midway fix, so it and the main screen must show the same
		// upcoming step.
		navi.findViewById(R.id.hudButton).performClick();
		View hud = ((NaviFragment) navi.getSupportFragmentManager().findFragmentById(R.id.naviFragment)).hudFragment.getView();
		assertTrue(hud.isShown());
		assertEquals(text(navi, R.id.tvNaviNextRoadDistance), text(hud, R.id.hudNextSegDistanceTextView));
		assertEquals(text(navi, R.id.tvNaviNextRoadName), text(hud, R.id.hudNextRoadNameTextView));
		// The turn icons are compared by the resource each bitmap was decoded from, not by their
		// pixels.
		assertEquals(turn((ImageView) navi.findViewById(R.id.ivNaviDirectionPicture)), turn((ImageView) hud.findViewById(R.id.hudTurnImageView)));
	}

	private static int turn(ImageView view) {
		// Only works for a BitmapDrawable; any other drawable throws ClassCastException.
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void theNavigationStateReachesTheServer() throws Exception {
		// The login makes the report land on this user's record, which naviinfo reads back.
		NaviRecordTest.logIn(home, "13900003201");
		// the host creates the service that the activities bind
		Robolectric.buildService(NaviService.class).create();
		navigate();
		drive(0.5);
		NaviLocationTracker.getInstance(home).reportLocation(); // as its timer does every two minutes
		JSONObject reported = BackendServer.naviinfo("13900003201");
		int remain = reported.getInt("remain_distance");
		// Halfway along, the reported remain_distance must be above 0 and below 3000; the value is
		// the failure message.
		assertTrue(String.valueOf(remain), remain > 0 && remain < 3000);
	}

	@Test
	public void endingANavigationKeepsTheTripAndUploadsItToTheUser() throws Exception {
		NaviRecordTest.logIn(home, "13900003101");
		// Navigation ends by taking the activity through pause, stop and destroy, as leaving the
		// screen does.
		navigate().pause().stop().destroy();

		TripRecordProvider trips = new TripRecordProvider(home);
		// The lambda yields null until a trip is stored, which HomePages.await waits past.
		RouteRequest kept = HomePages.await(() -> trips.getTrips().isEmpty() ? null : (RouteRequest) trips.getTrips().get(0));
		// Status 1 is the value the upload test treats as already sent.
		assertEquals(1, kept.getStatus());
		assertEquals("李明", kept.getName());
		List<JSONObject> uploaded = BackendServer.trips("13900003101");
		assertEquals(1, uploaded.size());
		assertEquals(kept.getStartPoi().getTitle(), uploaded.get(0).getString("stAd"));
		assertEquals(kept.getEndPoi().getTitle(), uploaded.get(0).getString("endAd"));
		// radius is kept in metres and totalDist arrives divided by 1000, so a kept 12500 uploads
		// as 12.5.
		assertEquals(kept.getRadius() / 1000.0, uploaded.get(0).getDouble("totalDist"), 1e-6);
	}
}
