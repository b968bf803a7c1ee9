package com.lordatec.flynavi.processor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.tts.TtsService;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RoutePoint;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Guidance along a planned route (J29), its prompts (J81), the GPS warning (J33) and the trip record (J31, J38). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lordatec.flynavi.navi.tbt", shadows = TargetSdkLocationManager.class)
public class NaviProcessorTest {
	static class Recorder implements NaviProcessor$NaviListener {
		final List<RouteStatistics> infos = new ArrayList<RouteStatistics>();
		boolean inNavi, arrived;

		public void onArriveEnd() { arrived = true; }
		public void onCheckCondition(boolean isReRoute) { System.out.println("DBG check " + isReRoute); }
		public void onCongestionFromAutoCheck(NaviProcessor$CongestionNotify notify) { }
		public void onCongestionFromTbt() { }
		public void onInNavi() { inNavi = true; }
		public void onLaneInfoUpdate(byte[][] laneInfo) { }
		public void onMyLocationUpdate(RTLocation location) { }
		public void onNaviInfoUpdate(RouteStatistics info) { infos.add(info); }
		public void onNaviRouteUpdate(NaviRoute route) { }
		public void onRequestRoute(NaviProcessor$RequestType type) { System.out.println("DBG req " + type); }
		public void onRequestRouteFinish(boolean success, boolean forQuicken, int errorCode) { System.out.println("DBG finish " + success + errorCode); }
		public void onRoadTypeUpdate(RoadType roadType, boolean isRoadClear) { }
		public void onSatellitesUpdate(int satellites) { }
		public void onSpeedUpdate(float speed) { }
		public void onTmcUpdate() { }
		public void onTrafficBoardUpdate(Bitmap image) { }
		public void onUpdateTmcBar(RoutePoint[] routeSegments, int scope) { }
	}

	static void runFor(long millis) {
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
	public void simulatedGuidanceAdvancesSpeaksAndEndsWithATripRecord() {
		Context context = RuntimeEnvironment.getApplication();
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
		runFor(5000);
		try { java.lang.reflect.Field f = NaviProcessor.class.getDeclaredField("checkConditionTask"); f.setAccessible(true); android.os.AsyncTask t = (android.os.AsyncTask) f.get(processor); System.out.println("DBG task " + t.getStatus() + " " + ((NaviProcessor$CheckConditionTask) t).gpsCount); } catch (Exception e) { e.printStackTrace(); }
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) if (e.getKey().getName().contains("AsyncTask")) { System.out.println("DBG thread " + e.getKey().getName()); for (StackTraceElement el : e.getValue()) System.out.println("DBG    " + el); }
		System.out.println("DBG loc " + processor.getMyLocationPOI() + " " + LocationHelper.getInstance(context).getLocation(true));
		assertTrue(recorder.inNavi);
		assertFalse(recorder.infos.isEmpty());
		int first = recorder.infos.get(0).getTollCount();
		runFor(10000);
		int later = recorder.infos.get(recorder.infos.size() - 1).getTollCount();
		assertTrue(first + " -> " + later, later < first);
		assertFalse(TtsService.Tts.SPOKEN.isEmpty());

		TtsService.Tts.SPOKEN.clear();
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lordatec.negativeGPS"));
		runFor(1000);
		assertFalse(TtsService.Tts.SPOKEN.toString(), TtsService.Tts.SPOKEN.isEmpty());

		processor.dealNaviRecord();
		processor.stopNavi();
		runFor(2000);
		assertFalse(new TripRecordProvider(context).getTrips().isEmpty());
	}
}
