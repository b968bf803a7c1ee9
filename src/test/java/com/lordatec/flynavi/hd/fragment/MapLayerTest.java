package com.lordatec.flynavi.hd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.http.AuthenticatingAccountManager;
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
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** The Home map layer (J08-J11): MapLayerFragment over the map, hosted as HomeActivity hosts it, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AuthenticatingAccountManager.class)
public class MapLayerTest {
	/** Event 1001 of the backend's data, in Beijing: "交通管制" on 长安街天安门东. */
	static final LatLng EVENT = new LatLng(39.9087, 116.3975);

	/** Inflates activity_home and binds the map layer to the map in onCreate, as HomeActivity does. */
	public static class Host extends FragmentActivity {
		MapView mapView;
		MapLayerFragment layer;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_home);
			mapView = (MapView) findViewById(R.id.mapView);
			layer = (MapLayerFragment) getSupportFragmentManager().findFragmentById(R.id.mapLayerFragment);
			mapView.onCreate(savedInstanceState);
			layer.bindMapView(mapView);
		}
	}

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

	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	/** Home in Beijing: the current city is known, as AreaLocator finds it from the first fix. */
	static Host homeInBeijing() {
		AreaLocator.getInstance(RuntimeEnvironment.getApplication()).updateLocation(new RTLocation(116.3975, 39.9087));
		return Robolectric.buildActivity(Host.class).setup().get();
	}

	static PointF screenPoint(MapView mapView, LatLng point) {
		PointF gl = mapView.getMap().getProjection().toOpenGLLocation(point);
		return new PointF(mapView.getWidth() / 2f + gl.x, mapView.getHeight() / 2f - gl.y);
	}

	static void tap(MapView mapView, LatLng point, long pressMillis) {
		shadowOf(Looper.getMainLooper()).idle();
		PointF at = screenPoint(mapView, point);
		long down = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		ShadowLooper.idleMainLooper(pressMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
		mapView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** J08: with the POI panel in place (the search page puts it there), a long press shows the address of that point. */
	@Test
	public void longPressShowsThatPointsAddress() throws Exception {
		final Host home = homeInBeijing();
		final BottomPoiDetailView panel = new BottomPoiDetailView(home);
		home.layer.getMapController().addBottomView(panel);

		tap(home.mapView, new LatLng(39.908692, 116.397477), 1000);

		await(() -> "天安门".equals(((TextView) panel.findViewById(R.id.poiTitleTextView)).getText().toString()));
		assertEquals("东城区长安街", ((TextView) panel.findViewById(R.id.poiAddressTextView)).getText().toString());
	}

	/**
	 * J35, J10: the city's events come from the server as markers; tapping one shows its text, and its SMS share
	 * carries the server's detail of that event.
	 */
	@Test
	public void eventMarkerShowsTheServersTextForThatEvent() throws Exception {
		final Host home = homeInBeijing();
		await(() -> MessageService.getInstance(home).getTrafficEvents().size() == 3);

		tap(home.mapView, EVENT, 0);
		BottomTrafficEventView card = find(home.getWindow().getDecorView(), BottomTrafficEventView.class);
		assertNotNull(card);
		assertEquals("长安街天安门东至王府井路段临时交通管制，请绕行。",
				((TextView) card.findViewById(R.id.contentTextView)).getText().toString());

		card.findViewById(R.id.flyShareButton).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.smsShareImageButton).performClick();
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("交通管制：长安街天安门东，长安街天安门东至王府井路段临时交通管制，请绕行。", sms.getStringExtra("sms_body"));
	}

	/** J09: the layers popup switches the map's traffic layer and the event markers, and the choice is kept. */
	@Test
	public void layersPopupSwitchesTrafficLayerAndEventMarkers() throws Exception {
		final Host home = homeInBeijing();
		await(() -> MessageService.getInstance(home).getTrafficEvents().size() == 3);
		Field traffic = AMap.class.getDeclaredField("trafficEnabled");
		traffic.setAccessible(true);
		assertTrue(traffic.getBoolean(home.mapView.getMap()));

		home.findViewById(R.id.mapLayerButton).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((CheckBox) popup.findViewById(R.id.realTrafficCheckBox)).performClick();
		((CheckBox) popup.findViewById(R.id.trafficEventCheckBox)).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(traffic.getBoolean(home.mapView.getMap()));
		TrafficSettings settings = new TrafficSettings(home);
		assertFalse(settings.isRealTrafficCheck());
		assertFalse(settings.isTrafficEventCheck());
		tap(home.mapView, EVENT, 0);
		assertEquals(null, find(home.getWindow().getDecorView(), BottomTrafficEventView.class));

		((CheckBox) popup.findViewById(R.id.trafficEventCheckBox)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(home.mapView, EVENT, 0);
		assertNotNull(find(home.getWindow().getDecorView(), BottomTrafficEventView.class));
	}

	/** J11: the top bar shows the current city and the traffic index the server gives for it now. */
	@Test
	public void topBarShowsTheCitysIndex() throws Exception {
		final Host home = homeInBeijing();
		final TrafficIndices indices = (TrafficIndices) home.findViewById(R.id.trafficIndicesView);
		await(() -> indices.getUpdateTime() != null);

		assertEquals("北京市", ((TextView) indices.findViewById(R.id.trafficIndicesCityTextView)).getText().toString());
		int expected = new RouteShareProvider(home).requestTrafficIndex(ConfigItem.TrafficIndices, 110100, null,
				new RTLocation(116.3975, 39.9087).getGeoPoint()).getIndice();
		assertEquals(expected, indices.getLevel());
	}
}
