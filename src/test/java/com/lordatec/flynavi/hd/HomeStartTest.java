package com.lordatec.flynavi.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.fragment.LicenseFragment;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.provider.RouteHistoryProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home reached from the launcher through the accepted licence: start-up prompts, restore and exit (J04-J06). */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

	public static HomeActivity startHome() {
		LicenseActivity licence = StartChainTest.licenceScreen();
		licence.findViewById(R.id.btnAccept).performClick();
		HomeActivity home = StartChainTest.follow(HomeActivity.class, shadowOf(licence).getNextStartedActivity()).get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	static int pages(HomeActivity home, Class<?> type) {
		shadowOf(Looper.getMainLooper()).idle();
		int count = 0;
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			count += type.isInstance(fragment) && fragment.isAdded() ? 1 : 0;
		}
		return count;
	}

	static Dialog shownDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(text, ((TextView) dialog.findViewById(R.id.tvMDContent)).getText().toString());
		return dialog;
	}

	@Test
	public void startUpPromptsComeOneAfterAnother() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		new RouteHistoryProvider(app).saveRoute(new Poi(31.2, 121.4), new Poi(31.3, 121.5), true);
		HomeActivity home = startHome();
		shownDialog(home.getString(R.string.gps_closed)).findViewById(R.id.btnMDCancel).performClick();
		shownDialog(home.getString(R.string.global_navi_restore));
	}

	@Test
	public void interruptedNavigationIsOfferedAgain() {
		Poi end = new Poi(31.3, 121.5);
		new RouteHistoryProvider(RuntimeEnvironment.getApplication()).saveRoute(new Poi(31.2, 121.4), end, true);
		HomeActivity home = startHome();
		shownDialog(home.getString(R.string.global_navi_restore)).findViewById(R.id.btnMDConfirm).performClick();
		Intent navi = shadowOf(home).getNextStartedActivity();
		assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
	}

	@Test
	public void backClosesTheOpenPageThenAsksToExitAndExitFinishesHome() {
		HomeActivity home = startHome();
		Bundle args = new Bundle();
		args.putInt("mode", 2);
		home.dispatchEvent(new ActionEvent("action.weilu.contactus.license", null, args));
		assertEquals(1, pages(home, LicenseFragment.class));
		home.onBackPressed();
		assertEquals(0, pages(home, LicenseFragment.class));
		assertNull(ShadowDialog.getLatestDialog());
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.btnMDConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
