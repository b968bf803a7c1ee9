/*
 * Exercises Home's map layer against the backend server. Before each test, five singletons are
 * cleared through their static instance fields so each test builds them from its own application.
 * homeInBeijing gives AreaLocator a position before Home starts, so the city is known from the
 * start. tap turns a LatLng into a touch on the MapView through the map's OpenGL projection, with
 * the press length choosing between a tap and a long press. The tests then read the panels, popup
 * and top bar that these touches and the server's data produce.
 */
package com.lordatec.flynavi.hd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.provider.ConfigItem;
import com.lordatec.flynavi.provider.RouteShareProvider;
import com.lordatec.flynavi.provider.TrafficEventProvider;
import com.lordatec.flynavi.provider.TrafficSettings;
import com.lordatec.flynavi.service.MessageService;
import com.lordatec.flynavi.service.TrafficServiceHub;
import com.lordatec.flynavi.view.widget.BottomPoiDetailView;
import com.lordatec.flynavi.view.widget.BottomTrafficEventView;
import com.lordatec.flynavi.view.widget.TrafficIndices;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** The Home map layer: MapLayerFragment over Home's map, from the program's start, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MapLayerTest {
	/** Event 1001 of the backend's data, in Beijing: "交通管制" on 长安街天安门东. */
	static final LatLng EVENT = new LatLng(39.9087, 116.3975);

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	/** The app's singletons keep the application they were made with; each test gets fresh ones. */
	@Before
	public void resetSingletons() throws Exception {
		for (Class<?> type : new Class<?>[] { AccountHelper.class, MessageService.class, TrafficServiceHub.class,
				TrafficEventProvider.class, AreaLocator.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Home in Beijing: the current city is known, as AreaLocator finds it from the first fix. */
	static HomeActivity homeInBeijing() throws Exception {
		// The position is given before Home starts, so Home finds the city already known when it
		// is created.
		AreaLocator.getInstance(RuntimeEnvironment.getApplication()).updateLocation(new RTLocation(116.3975, 39.9087));
		return HomePages.startHome();
	}

	static MapView map(HomeActivity home) {
		return (MapView) home.findViewById(R.id.mapView);
	}

	static PointF screenPoint(MapView mapView, LatLng point) {
		PointF gl = mapView.getMap().getProjection().toOpenGLLocation(point);
		// The OpenGL point is relative to the view's centre, with y pointing up. With an 800 x 600
		// view, gl (10, 20) becomes (410, 280).
		return new PointF(mapView.getWidth() / 2f + gl.x, mapView.getHeight() / 2f - gl.y);
	}

	static void tap(MapView mapView, LatLng point, long pressMillis) {
		// Idling first applies pending layout and camera work, so the projection matches what is
		// on screen.
		shadowOf(Looper.getMainLooper()).idle();
		PointF at = screenPoint(mapView, point);
		long down = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		// The looper runs for the press length between down and up: 1000 ms makes a long press,
		// and 0 a plain tap.
		ShadowLooper.idleMainLooper(pressMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
		mapView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** On Home's map, a long press shows the address of that point in the POI panel. */
	@Test
	public void longPressShowsThatPointsAddress() throws Exception {
		final HomeActivity home = homeInBeijing();

		// A long press at this point must make the POI panel show its place name and address.
		tap(map(home), new LatLng(39.908692, 116.397477), 1000);

		final BottomPoiDetailView panel = await(() -> HomePages.view(home.getWindow().getDecorView(), BottomPoiDetailView.class));
		await(() -> "天安门".equals(((TextView) panel.findViewById(R.id.poiTitleTextView)).getText().toString()));
		assertEquals("东城区长安街", ((TextView) panel.findViewById(R.id.poiAddressTextView)).getText().toString());
	}

	/**
	 * The city's events come from the server as markers; tapping one shows its text, and its SMS share
	 * carries the server's detail of that event.
	 */
	@Test
	public void eventMarkerShowsTheServersTextForThatEvent() throws Exception {
		final HomeActivity home = homeInBeijing();
		// the first fetch follows the start-up sync of the server's texts and versions
		await(() -> !MessageService.getInstance(home).getTrafficEvents().isEmpty());
		// The tap is repeated on each round, because the marker may appear only after the events
		// arrive and are drawn.
		BottomTrafficEventView card = await(() -> {
			tap(map(home), EVENT, 0);
			return HomePages.view(home.getWindow().getDecorView(), BottomTrafficEventView.class);
		});
		assertEquals("长安街天安门东至王府井路段临时交通管制，请绕行。",
				((TextView) card.findViewById(R.id.contentTextView)).getText().toString());

		card.findViewById(R.id.flyShareButton).performClick();
		// The share choices open in a popup window, taken from the application.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.smsShareImageButton).performClick();
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body joins the event's type and road with a full-width colon, then a full-width
		// comma and the detail text.
		assertEquals("交通管制：长安街天安门东，长安街天安门东至王府井路段临时交通管制，请绕行。", sms.getStringExtra("sms_body"));
	}

	/** The layers popup switches the map's traffic layer and the event markers, and the choice is kept. */
	@Test
	public void layersPopupSwitchesTrafficLayerAndEventMarkers() throws Exception {
		final HomeActivity home = homeInBeijing();
		// Waiting for all three events from the data means the markers are in place before the
		// layers are switched.
		await(() -> MessageService.getInstance(home).getTrafficEvents().size() == 3);
		// The map keeps its traffic state in a private field, read through reflection.
		Field traffic = AMap.class.getDeclaredField("trafficEnabled");
		traffic.setAccessible(true);
		assertTrue(traffic.getBoolean(map(home).getMap()));

		home.findViewById(R.id.mapLayerButton).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((CheckBox) popup.findViewById(R.id.realTrafficCheckBox)).performClick();
		((CheckBox) popup.findViewById(R.id.trafficEventCheckBox)).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(traffic.getBoolean(map(home).getMap()));
		TrafficSettings settings = new TrafficSettings(home);
		assertFalse(settings.isRealTrafficCheck());
		assertFalse(settings.isTrafficEventCheck());
		tap(map(home), EVENT, 0);
		// With event markers off, a tap at the event's point opens no event card.
		assertEquals(null, HomePages.view(home.getWindow().getDecorView(), BottomTrafficEventView.class));

		((CheckBox) popup.findViewById(R.id.trafficEventCheckBox)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(map(home), EVENT, 0);
		assertNotNull(HomePages.view(home.getWindow().getDecorView(), BottomTrafficEventView.class));
	}

	/** The top bar shows the current city and the traffic index the server gives for it now. */
	@Test
	public void topBarShowsTheCitysIndex() throws Exception {
		final HomeActivity home = homeInBeijing();
		final TrafficIndices indices = (TrafficIndices) home.findViewById(R.id.trafficIndicesView);
		// A non-null update time shows that the index has arrived from the server.
		await(() -> indices.getUpdateTime() != null);

		assertEquals("北京市", ((TextView) indices.findViewById(R.id.trafficIndicesCityTextView)).getText().toString());
		// The expected index is asked of the server again for the same point, so the test follows
		// whatever the data holds rather than a fixed number.
		int expected = new RouteShareProvider(home).requestTrafficIndex(ConfigItem.TrafficIndices, 110100, null,
				new RTLocation(116.3975, 39.9087).getGeoPoint()).getIndice();
		assertEquals(expected, indices.getLevel());
	}
}
