/*
 * Runs a simulated navigation with NaviProcessor from the shared start point to a nearby end. It
 * feeds one GPS fix and advances the main looper in steps. Recorder collects the processor's
 * callbacks but keeps only the in-navigation flag and the navigation info updates. runFor
 * alternates simulated looper time with short real sleeps so background threads keep pace. The
 * test then checks progress, the spoken prompts in the recorded TTS list, the GPS and network
 * warnings, and the trip record kept when guidance ends.
 */
package com.lordatec.flynavi.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.tts.TtsService;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RoutePoint;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.model.RouteStatistics;
import com.lordatec.flynavi.navi.tbt.TbtNavigator;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.provider.RoadType;
import com.lordatec.flynavi.provider.TTSProvider;
import com.lordatec.flynavi.provider.TripRecordProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Guidance along a planned route, its prompts, the GPS and network warnings and the trip record. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lordatec.flynavi.navi.tbt")
public class NaviProcessorTest {
	static class Recorder implements NaviProcessor$NaviListener {
		/**
		 * Every navigation info update in arrival order; the test compares the first with the
		 * latest.
		 */
		final List<RouteStatistics> infos = new ArrayList<RouteStatistics>();
		/**
		 * Set when the processor reports being in navigation and never reset.
		 */
		boolean inNavi;

		public void onArriveEnd() { }
		public void onCheckCondition(boolean isReRoute) { }
		public void onCongestionFromAutoCheck(NaviProcessor$CongestionNotify notify) { }
		public void onCongestionFromTbt() { }
		public void onInNavi() { inNavi = true; }
		public void onLaneInfoUpdate(byte[][] laneInfo) { }
		public void onMyLocationUpdate(RTLocation location) { }
		public void onNaviInfoUpdate(RouteStatistics info) { infos.add(info); }
		public void onNaviRouteUpdate(NaviRoute route) { }
		public void onRequestRoute(NaviProcessor$RequestType type) { }
		public void onRequestRouteFinish(boolean success, boolean forQuicken, int errorCode) { }
		public void onRoadTypeUpdate(RoadType roadType, boolean isRoadClear) { }
		public void onSatellitesUpdate(int satellites) { }
		public void onSpeedUpdate(float speed) { }
		public void onTmcUpdate() { }
		public void onTrafficBoardUpdate(Bitmap image) { }
		public void onUpdateTmcBar(RoutePoint[] routeSegments, int scope) { }
	}

	static void runFor(long millis) {
		// Each round advances looper time by 200 ms and sleeps 50 ms of real time, so runFor(1000)
		// is five rounds and about 250 ms of real waiting.
		for (long t = 0; t < millis; t += 200) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				Thread.sleep(50); // background work (the start check) runs in real time
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	public void simulatedGuidanceAdvancesSpeaksAndEndsWithATripRecord() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// LocationHelper is a singleton; this test's fixes go to this application's LocationManager
		java.lang.reflect.Field instance = LocationHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the instance makes the next getInstance build a helper on this test's
		// application.
		instance.set(null, null);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		TbtNavigator.getInstance(context).init();
		TTSProvider.getInstance(context).start();
		Recorder recorder = new Recorder();
		Poi end = new Poi(116.407163, 39.921690);
		end.setTitle("end");
		NaviProcessor processor = new NaviProcessor(context, recorder, 4, NaviFlowTest.START, new Poi[] { end }, true, null, 4000);
		processor.startNavi();
		LocationHelper.getInstance(context).start();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(NaviFlowTest.START.getLng());
		fix.setLatitude(NaviFlowTest.START.getLat());
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Waits up to 20 s of looper time, in 1 s rounds, for both the in-navigation call and a
		// first info update.
		for (int waited = 0; waited < 20000 && (!recorder.inNavi || recorder.infos.isEmpty()); waited += 1000) {
			runFor(1000);
		}
		assertTrue(recorder.inNavi);
		assertFalse(recorder.infos.isEmpty());
		// The value from getTollCount must be lower in the latest update, 10 s later, than in the
		// first, which shows that guidance moved on.
		int first = recorder.infos.get(0).getTollCount();
		runFor(10000);
		int later = recorder.infos.get(recorder.infos.size() - 1).getTollCount();
		assertTrue(first + " -> " + later, later < first);
		// Prompts spoken so far are recorded in SPOKEN, which the warnings below clear and read
		// again.
		assertFalse(TtsService.Tts.SPOKEN.isEmpty());

		// lost GPS: the warning is spoken
		TtsService.Tts.SPOKEN.clear();
		// The negative-GPS action is sent through the local broadcast manager, so only local
		// receivers get it.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lordatec.negativeGPS"));
		runFor(1000);
		assertTrue(TtsService.Tts.SPOKEN.toString(), TtsService.Tts.SPOKEN.contains(context.getString(R.string.gps_negative)));

		// lost network with none left: the warning is spoken, and not again within 30 s
		TtsService.Tts.SPOKEN.clear();
		// With no active network left, the wifi disconnect below counts as losing the connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				false, NetworkInfo.State.DISCONNECTED);
		// Two disconnect broadcasts, 1 s apart: the 30 s quiet period lets only the first warning
		// through, so the warning is counted once.
		for (int i = 0; i < 2; i++) {
			context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
			runFor(1000);
		}
		assertEquals(TtsService.Tts.SPOKEN.toString(), 1,
				Collections.frequency(TtsService.Tts.SPOKEN, context.getString(R.string.lost_net_connection)));

		// the end keeps the trip with its distance
		processor.dealNaviRecord();
		processor.stopNavi();
		TripRecordProvider trips = new TripRecordProvider(context);
		for (int i = 0; i < 40 && trips.getTrips().isEmpty(); i++) {
			runFor(200);
		}
		RouteRequest trip = (RouteRequest) trips.getTrips().get(0);
		// A positive radius shows that the trip was kept with a distance.
		assertTrue(trip.getRadius() > 0);
	}
}
