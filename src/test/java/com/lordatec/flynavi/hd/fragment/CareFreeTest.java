/*
 * Checks the quick places set from Home's menu, with a server started for the class and the phone
 * placed in Beijing before each test. pickAndSave runs the quick-place page's search, confirms the
 * first result and saves it, expecting the save toast. CollectManager holds the quick places, and
 * its stored entries are what the tests check or set up before Home starts.
 */
package com.lordatec.flynavi.hd.fragment;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static com.lordatec.flynavi.hd.fragment.HomePages.startHome;
import static com.lordatec.flynavi.hd.fragment.HomePages.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Button;

import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.navi.tbt.TbtNavigator;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.view.widget.BottomPoiConfirmView;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The quick places of Home's menu: set by search when unset, routed to in one tap once set. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lordatec.flynavi.navi.tbt")
public class CareFreeTest {
	private HomeActivity home;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	@Before
	public void startInBeijing() throws Exception {
		// The position comes from PoiCollectTest.inBeijing, so every test here starts from the
		// same place.
		PoiCollectTest.inBeijing();
	}

	/** Picks the first place found from the quick-place page's search and saves it. */
	private void pickAndSave(SetCareFreeFragment page, String keyword) throws Exception {
		page.searchView.performClick();
		view(PoiCollectTest.searchCard(home, keyword, BottomPoiConfirmView.class), Button.class).performClick();
		// The page takes back the chosen place and is visible again before Save may be pressed.
		await(() -> page.poi != null && page.isVisible());
		page.saveButton.performClick();
		assertEquals(home.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quickPlaceSetByTypeReplacesTheOldOneOfThatType() throws Exception {
		home = startHome();
		home.findViewById(R.id.homeImageButton).performClick();
		SetCareFreeFragment page = await(() -> page(home, SetCareFreeFragment.class));
		// Both saves go through the page opened by the home button, so both are of the same type.
		pickAndSave(page, "故宫");
		pickAndSave(page, "王府井百货大楼");
		List<?> quick = new CollectManager(home).getCareFreeCollects();
		// Two saves of the same type leave one quick place: type "1", holding the later choice.
		assertEquals(1, quick.size());
		assertEquals("1", ((PoiCollect) quick.get(0)).getCollectType());
		assertEquals("王府井百货大楼", ((PoiCollect) quick.get(0)).getTitle());
	}

	/** The phone stands at the default place in Beijing (116.397163, 39.91669). */
	@Test
	public void quickButtonRoutesToItsPlaceUnlessThePhoneIsAlreadyThere() throws Exception {
		CollectManager collects = new CollectManager(RuntimeEnvironment.getApplication());
		// Two stored quick places: type "1" at longitude 116.410886, and type "2" at the phone's
		// own longitude 116.397163.
		PoiCollectTest.store(collects, "家", "116.410886", "1", true);
		PoiCollectTest.store(collects, "公司", "116.397163", "2", true);
		home = startHome();
		home.findViewById(R.id.workImageButton).performClick();
		// Routing to the place the phone already stands at shows route_plan_limit and opens no
		// route plan.
		assertEquals(home.getString(R.string.route_plan_limit), ShadowToast.getTextOfLatestToast());
		assertNull(page(home, RoutePlanFragment.class));

		// Once the navigator is initialised, the place at another longitude does open a route
		// plan.
		TbtNavigator.getInstance(home).init();
		home.findViewById(R.id.homeImageButton).performClick();
		await(() -> page(home, RoutePlanFragment.class));
	}
}
