/*
 * Drives HomeActivity through the launcher chain of StartChainTest by pressing Accept on the
 * licence screen. It then checks the prompts Home raises at start, the reopening of an interrupted
 * route, Back handling, an offline-data prompt, and where the map begins after earlier fixes.
 * Static singletons (MessageService, OfflineMapManager, LocationHelper) keep the application that
 * created them, so tests that depend on them clear the private "instance" field by reflection
 * first. The main looper is idled after actions so posted work has run before assertions.
 * startHome, pages and shownDialog are shared with other tests such as RoutePlanTest.
 */
package com.lordatec.flynavi.hd;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.fragment.HomePages;
import com.lordatec.flynavi.hd.fragment.LicenseFragment;
import com.lordatec.flynavi.hd.fragment.OfflineMapDownloadFragment;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.provider.OfflineMapManager;
import com.lordatec.flynavi.provider.RouteHistoryProvider;
import com.lordatec.flynavi.provider.SettingsStore;
import com.lordatec.flynavi.service.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.BackendServer;

/** Home reached from the launcher through the accepted licence: start-up prompts, restore and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

	/**
	 * Presses Accept, follows the started intent to Home, then idles the main looper so Home's
	 * posted start-up work, its prompts included, has run before the caller checks anything.
	 */
	public static HomeActivity startHome() {
		LicenseActivity licence = StartChainTest.licenceScreen();
		licence.findViewById(R.id.btnAccept).performClick();
		HomeActivity home = StartChainTest.follow(HomeActivity.class, shadowOf(licence).getNextStartedActivity()).get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/**
	 * Idles first so pending fragment transactions commit, then counts the added fragments of the
	 * type; 0 means that page is closed.
	 */
	static int pages(HomeActivity home, Class<?> type) {
		shadowOf(Looper.getMainLooper()).idle();
		int count = 0;
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			count += type.isInstance(fragment) && fragment.isAdded() ? 1 : 0;
		}
		return count;
	}

	/**
	 * Takes Robolectric's latest dialog and asserts it is showing with the given text in
	 * tvMDContent. It returns the dialog so the caller can press its buttons; with no dialog at
	 * all, the call throws a NullPointerException.
	 */
	static Dialog shownDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(text, ((TextView) dialog.findViewById(R.id.tvMDContent)).getText().toString());
		return dialog;
	}

	@Test
	public void startUpPromptsComeOneAfterAnother() {
		Context app = RuntimeEnvironment.getApplication();
		// GPS is switched off and a route is saved with the flag true, which makes Home offer to
		// restore it, so two prompts are due at start.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		new RouteHistoryProvider(app).saveRoute(new Poi(31.2, 121.4), new Poi(31.3, 121.5), true);
		HomeActivity home = startHome();
		// The GPS prompt comes first, and the restore prompt shows only after it is cancelled: the
		// prompts queue rather than stack.
		shownDialog(home.getString(R.string.gps_closed)).findViewById(R.id.btnMDCancel).performClick();
		shownDialog(home.getString(R.string.global_navi_restore));
	}

	@Test
	public void interruptedNavigationIsOfferedAgain() {
		Poi end = new Poi(31.3, 121.5);
		new RouteHistoryProvider(RuntimeEnvironment.getApplication()).saveRoute(new Poi(31.2, 121.4), end, true);
		HomeActivity home = startHome();
		// Confirming the restore prompt starts NaviActivity directly from Home.
		shownDialog(home.getString(R.string.global_navi_restore)).findViewById(R.id.btnMDConfirm).performClick();
		Intent navi = shadowOf(home).getNextStartedActivity();
		assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
	}

	@Test
	public void backClosesTheOpenPageThenAsksToExitAndExitFinishesHome() {
		HomeActivity home = startHome();
		Bundle args = new Bundle();
		// The action string, together with a mode argument of 2, makes Home open one
		// LicenseFragment page.
		args.putInt("mode", 2);
		home.dispatchEvent(new ActionEvent("action.weilu.contactus.license", null, args));
		assertEquals(1, pages(home, LicenseFragment.class));
		// The first Back only closes the open page and raises no dialog. A second Back, with no
		// page open, raises the exit dialog.
		home.onBackPressed();
		assertEquals(0, pages(home, LicenseFragment.class));
		assertNull(ShadowDialog.getLatestDialog());
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.btnMDConfirm).performClick();
		// Idled so that work posted by Confirm runs before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	/** With the server's offline data newer than the app's, Home prompts by itself and "download now" opens the download page. */
	@Test
	public void newerOfflineDataIsPromptedAndDownloadNowOpensTheDownloadPage() throws Exception {
		// Home's offline-data check talks to BackendServer, which must be running before Home
		// starts.
		BackendServer.start();
		for (Class<?> type : new Class<?>[] { MessageService.class, OfflineMapManager.class }) {
			// With the field cleared, these singletons are built again on this test's application.
			Field instance = type.getDeclaredField("instance"); // an earlier test's singletons hold its application
			instance.setAccessible(true);
			instance.set(null, null);
		}
		new SettingsStore(RuntimeEnvironment.getApplication()).setOfflineMapCrossExpired(false); // an earlier prompt was answered
		HomeActivity home = startHome();
		// The prompt follows a background check, so await polls until a dialog exists rather than
		// idling just once.
		await(() -> ShadowDialog.getLatestDialog());
		shownDialog(home.getString(R.string.offline_map_corss_expired)).findViewById(R.id.btnMDConfirm).performClick();
		assertEquals(1, pages(home, OfflineMapDownloadFragment.class));
	}

	/** The last fix before leaving Home is where a later start's map and searches begin; a start in the same process positions again. */
	@Test
	public void theLastFixBeforeLeavingHomeIsWhereALaterStartBegins() throws Exception {
		Field helper = LocationHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		helper.set(null, null); // an earlier test's helper holds its application
		// Two Home runs in one process, each left after its own fix. The second fix, at longitude
		// 113.2644, is the last one before leaving, so it is the one a fresh start must show.
		leaveAfterFix(121.4737, 31.2304);
		leaveAfterFix(113.2644, 23.1291);
		helper.set(null, null); // a new process
		// With the helper cleared, no LocationHelper holds a fix in memory, so this longitude can
		// only come from what was kept when Home was left.
		assertEquals(113.2644, myLocation(HomePages.startHome()), 1e-6);
	}

	/** Starts Home, gives it a GPS fix and leaves it. */
	private static void leaveAfterFix(double longitude, double latitude) throws Exception {
		// launchHome returns the controller, so this method drives pause, stop and destroy itself.
		ActivityController<HomeActivity> home = HomePages.launchHome();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(longitude);
		fix.setLatitude(latitude);
		// The fix is delivered as a GPS update through the shadow LocationManager, then the looper
		// is idled so Home's listener receives it.
		shadowOf((LocationManager) home.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// Finishes and then runs the lifecycle down to destroy, as leaving Home does, so whatever
		// Home does on leaving has run.
		home.get().finish();
		home.pause().stop().destroy();
	}

	/** The longitude the map moves to on "my location". */
	private static double myLocation(HomeActivity home) {
		// The button moves the camera, and its target longitude is then read straight from the
		// map.
		home.findViewById(R.id.myLocationButton).performClick();
		return ((MapView) home.findViewById(R.id.mapView)).getMap().getCameraPosition().target.longitude;
	}
}
