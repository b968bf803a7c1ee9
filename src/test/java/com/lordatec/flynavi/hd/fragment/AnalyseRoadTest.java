/*
 * Checks the road analysis reached from a route plan against the backend's data file. After the
 * navigator is initialised and a plan from NaviFlowTest's start to its end is opened, the analyse
 * button opens AnalyseRoadFragment. The test then reads the file's hourly speeds and compares the
 * chart's segments, the trip time for the first departure and the advice text with values it works
 * out itself. The advice helper rebuilds the MessageTemplate name for a speed band, and the
 * SettingsStore's chart-tip flag records whether the tip was already seen.
 */
package com.lordatec.flynavi.hd.fragment;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static com.lordatec.flynavi.hd.fragment.HomePages.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.RoutePlanActions;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.navi.tbt.TbtNavigator;
import com.lordatec.flynavi.processor.NaviFlowTest;
import com.lordatec.flynavi.provider.MessageTemplate;
import com.lordatec.flynavi.provider.RouteShareProvider;
import com.lordatec.flynavi.provider.SettingsStore;
import com.lordatec.flynavi.view.widget.FuelConsumptionChart;
import com.lordatec.flynavi.view.widget.SpeedChartView;
import com.lordatec.flynavi.view.widget.TimeCostChart;
import com.lordatec.flynavi.view.widget.TimedScore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;

import backend.BackendServer;

/** Road analysis from the route plan: forecast speeds by hour, the trip time by departure, and advice. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lordatec.flynavi.navi.tbt")
public class AnalyseRoadTest {
	/**
	 * One server for the whole class, started before any test.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	/** The advice the page shows for a forecast speed, by its 10 km/h band. */
	private static String advice(HomeActivity home, double speed) {
		// Rounds the speed up to a multiple of 10, steps back one band and clamps to 0..60. For
		// example 37 gives ceil(3.7) * 10 - 10 = 30, so TravelAdviceSpeed_30_40. Exactly 40 also
		// gives 30, so a band includes its upper end. 75 gives 70, clamped to 60, so
		// TravelAdviceSpeed_60 with no upper part. 0 gives -10, raised to 0.
		int low = (int) Math.min(60, Math.max(0, Math.ceil(speed / 10) * 10 - 10));
		return new RouteShareProvider(home).getTemplate(MessageTemplate.valueOf("TravelAdviceSpeed_" + low + (low == 60 ? "" : "_" + (low + 10))));
	}

	@Test
	public void analysisChartsTheForecastOfTheRouteAndTappedHoursGetTheirAdvice() throws Exception {
		HomeActivity home = startHome();
		// The navigator is initialised before the plan opens, because the plan is computed through
		// it.
		TbtNavigator.getInstance(home).init();
		RoutePlanActions.openRoutePlan(home, null, NaviFlowTest.START, new Poi[] { NaviFlowTest.END });
		// 50 steps of 200 ms, 10 s of looper time, give the route calculation room to finish
		// before the page is looked up.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		await(() -> page(home, RoutePlanFragment.class)).roadAnalyzeButton.performClick();
		AnalyseRoadFragment analysis = await(() -> page(home, AnalyseRoadFragment.class));
		// The analysis is ready only once the second overlay chart exists and the start-time
		// result stub is on screen.
		await(() -> analysis.overlaySecond != null && analysis.getView().findViewById(R.id.startTimeResultViewStub).isShown());

		// the backend's hourly forecast for Beijing, from this hour to the end of the day
		JSONArray speeds = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"))
				.getJSONObject("indices").getJSONArray("110100");
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(((TimedScore) analysis.segments.get(0)).getStartTime());
		int hour = first.get(Calendar.HOUR_OF_DAY);
		// One segment for each hour from the first segment's hour to midnight. For example,
		// starting at 9 gives 24 - 9 = 15 segments.
		assertEquals(24 - hour, analysis.segments.size());
		for (int i = 0; i < analysis.segments.size(); i++) {
			// The forecast array is indexed by hour of day, so segment i must carry the speed at
			// index hour + i.
			assertEquals(speeds.getDouble(hour + i), ((TimedScore) analysis.segments.get(i)).getScore(), 0.001);
		}
		// the trip time leaving in 10 minutes, at that hour's speed over the backend's road length
		TextView leaving = (TextView) analysis.getView().findViewById(R.id.travelStartUseTime1);
		Calendar later = Calendar.getInstance();
		later.setTime(analysis.firstDepartTime);
		// Multiplying by 3.6 and dividing by a speed in km/h gives seconds when the first value is
		// metres. For example, 12000 * 3.6 / 40 = 1080 s.
		double seconds = analysis.totalTime * 3.6 / speeds.getDouble(later.get(Calendar.HOUR_OF_DAY));
		// Either the floor or the ceiling of the seconds is accepted, so the page may truncate or
		// round up.
		assertTrue(leaving.getText().toString(), leaving.getText().toString().equals(TimeUtils.formatDuration((long) Math.floor(seconds)))
				|| leaving.getText().toString().equals(TimeUtils.formatDuration((long) Math.ceil(seconds))));

		// first time: the tip stands over the first hour with its advice; a tapped hour gets its own advice and the tip is seen
		TextView suggestion = (TextView) analysis.getView().findViewById(R.id.travelSuggestTextView);
		assertEquals(advice(home, speeds.getDouble(hour)), suggestion.getText().toString());
		SettingsStore settings = new SettingsStore(home);
		assertTrue(settings.isChartViewTipShown());
		float width = home.getResources().getDimension(R.dimen.dp_analyse_data_w);
		// Tap the second hour, or the first when there is only one segment.
		int tapped = Math.min(1, analysis.segments.size() - 1);
		// Columns are 3 widths apart after an offset of 5.8 widths. With a width of 10 px and
		// tapped = 1, that is 58 + 30 = 88 px.
		float x = 5.8f * width + 3 * width * tapped;
		// One pixel above the band of the x axis, so the tap lands inside the plotted area.
		float y = analysis.chartView.getHeight() - home.getResources().getDimension(R.dimen.dp_analyse_x_h) - 1;
		long now = SystemClock.uptimeMillis();
		analysis.chartView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up 50 ms apart at the same point make a tap, not a long press or a drag.
		analysis.chartView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(advice(home, speeds.getDouble(hour + tapped)), suggestion.getText().toString());
		// Tapping an hour clears the tip flag, so the tip is not shown again.
		assertFalse(settings.isChartViewTipShown());

		// the time chart comes first, then the radio switches to speed and fuel over the same hours
		assertTrue(analysis.overlaySecond instanceof TimeCostChart);
		// The time chart's top padding must equal the number of segments.
		assertEquals(analysis.segments.size(), analysis.overlaySecond.getPaddingTop());
		analysis.getView().findViewById(R.id.analyseSpeedRadionButton).performClick();
		assertTrue(analysis.overlayFirst instanceof SpeedChartView);
		analysis.getView().findViewById(R.id.analyseFuelRadionButton).performClick();
		assertTrue(analysis.overlayThird instanceof FuelConsumptionChart);
	}
}
