/*
 * Tests city detection by AreaLocator and the traffic-index page opened from Home. It reuses
 * MapLayerTest's backend start, singleton reset and homeInBeijing, so both classes work with the
 * same server and start from a fresh state. The first test listens on the local broadcast that the
 * locator sends for a city while it is fed positions in two cities. The second test waits for
 * Home's index view to load its data before clicking it.
 */
package com.lordatec.flynavi.hd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.view.widget.TrafficIndices;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Current city detection and the traffic-index explanation page. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
	@BeforeClass
	public static void startBackend() throws Exception {
		MapLayerTest.startBackend();
	}

	@Before
	public void resetSingletons() throws Exception {
		// A new MapLayerTest is made only to run its reset, since the reset is an instance method.
		new MapLayerTest().resetSingletons();
	}

	/** The server names the city of each position, and a change of city is announced once. */
	@Test
	public void cityIsDetectedForPositionsInDifferentCities() {
		// Collects the city name of each Area sent with the city broadcast. LocalBroadcastManager
		// delivers through the main looper, which is why the list is only checked after idling.
		Context app = RuntimeEnvironment.getApplication();
		final List<String> announced = new ArrayList<String>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				announced.add(((Area) intent.getParcelableExtra("intent_area")).getCityName());
			}
		}, new IntentFilter("com.lordatec.traffic.city.support"));
		AreaLocator locator = AreaLocator.getInstance(app);

		// updateLocation returns 3 for each of these positions, and the first call sets the area
		// to city code 110100.
		assertEquals(3, locator.updateLocation(new RTLocation(116.3975, 39.9087)));
		assertEquals("110100", locator.getArea().getCityCode());
		// 1.5 km on: no new query, same city
		assertEquals(3, locator.updateLocation(new RTLocation(116.4150, 39.9087)));
		// A position in another city replaces the area with that city's name, its province code
		// and its traffic support.
		assertEquals(3, locator.updateLocation(new RTLocation(121.4737, 31.2304)));
		Area shanghai = locator.getArea();
		assertEquals("上海市", shanghai.getCityName());
		assertEquals("310000", shanghai.getProvinceCode());
		assertTrue(shanghai.isSupportTraffic());
		shadowOf(Looper.getMainLooper()).idle();
		// Three updates give only two broadcasts, because the second position stayed in the first
		// city.
		assertEquals("[北京市, 上海市]", announced.toString());
	}

	/** Tapping the index on Home's top bar opens a page that lists the eleven levels and marks the current one. */
	@Test
	public void explanationPageListsTheLevels() throws Exception {
		HomeActivity home = MapLayerTest.homeInBeijing();
		final TrafficIndices indices = (TrafficIndices) home.findViewById(R.id.trafficIndicesView);
		// getUpdateTime stays null until the indices have loaded, and the click only happens after
		// that.
		await(() -> indices.getUpdateTime() != null);
		indices.performClick();

		TrafficIndicesDefineFragment page = await(() -> HomePages.page(home, TrafficIndicesDefineFragment.class));
		ListView list = (ListView) page.getView().findViewById(R.id.trafficIndicesListView);
		assertEquals(11, list.getAdapter().getCount());
		// Level 0 shows its text in the title view and levels 1 to 10 in the define view. Each
		// must match the string resource default_traffic_indices_N, looked up by name, and only
		// the row for the view's current level shows its time.
		for (int level = 0; level <= 10; level++) {
			View row = list.getAdapter().getView(level, null, list);
			TextView name = (TextView) row.findViewById(level == 0 ? R.id.trafficIndiceDefineTitleTextView : R.id.trafficIndicesDefineTextView);
			int text = home.getResources().getIdentifier("default_traffic_indices_" + level, "string", home.getPackageName());
			assertEquals(home.getString(text), name.getText().toString());
			TextView time = (TextView) row.findViewById(R.id.trafficIndicesTimeTextView);
			assertEquals(level == indices.getLevel() ? View.VISIBLE : View.INVISIBLE, time.getVisibility());
		}
	}
}
