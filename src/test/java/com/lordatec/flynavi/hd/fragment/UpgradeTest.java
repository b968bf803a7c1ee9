/*
 * Drives Home under Robolectric against a locally started backend server to check two upgrade
 * paths: the manual check on the About page, and the check UpgradeChecker runs on each login. Each
 * step changes the installed version by editing the version code the shadow package manager
 * reports, so the same server data gives a different answer. Toasts and dialogs arrive
 * asynchronously, so HomePages.await polls for them. A null result from a polling lambda keeps
 * await waiting.
 */
package com.lordatec.flynavi.hd.fragment;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.openFromWeilu;
import static com.lordatec.flynavi.hd.fragment.HomePages.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lordatec.flynavi.account.UpgradeChecker;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UpgradeInfo;
import com.lordatec.flynavi.service.UpgradeService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The manual upgrade check from About and the upgrade policy every login brings. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	@Test
	public void checkReportsNoNewVersionAndOffersTheServersNewerOne() throws Exception {
		HomeActivity home = startHome();
		AboutFragment about = openFromWeilu(home, R.id.aboutButton, AboutFragment.class);
		// With the version code untouched, the server's answer leads only to the no-upgrade toast,
		// and the await waits for that exact text.
		about.getView().findViewById(R.id.lytCheckUpgrade).performClick();
		String none = home.getString(R.string.no_upgrade_var);
		await(() -> none.equals(ShadowToast.getTextOfLatestToast()));

		// an install older than the server's oldest supported version must upgrade
		shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionCode = 0;
		about.getView().findViewById(R.id.lytCheckUpgrade).performClick();
		// Waits for a dialog that holds the describes view, which only the upgrade offer's layout
		// has.
		Dialog offer = await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.describesView) != null ? ShadowDialog.getLatestDialog() : null);
		offer.findViewById(R.id.btnMDConfirm).performClick();
		Intent upgrade;
		// getNextStartedService hands back started services in order, so any other service Home
		// started is skipped until the UpgradeService intent turns up.
		do {
			upgrade = shadowOf(home).getNextStartedService();
		} while (!upgrade.getComponent().getClassName().equals(UpgradeService.class.getName()));
		assertEquals("http://api-host.example/system/offline/flynavi.apk",
				((UpgradeInfo) upgrade.getSerializableExtra("upgradeInfo")).getUrl());
		// The forced upgrade also broadcasts the exit action to the application, so it is looked
		// for among all broadcasts sent so far.
		assertTrue(shadowOf(home.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "com.lordatec.exit".equals(i.getAction())));
	}

	@Test
	public void loginOffersTheNewerVersionOnceADayForcesItBelowTheMinimumAndRefusesAWithdrawnOne() throws Exception {
		// older than the server's current version, not below its oldest supported one
		installVersion(1);
		HomeActivity home = startHome();
		// Version 1 gets the selectable offer, told apart from the forced one only by the dialog's
		// bottom text. Cancelling it dismisses it, so a later dialog can be checked on its own.
		Dialog offer = await(() -> upgradeDialog(home, R.string.global_upgrade_message_selectable));
		offer.findViewById(R.id.btnMDCancel).performClick();

		// a second login the same day brings the offer again, and Home shows it no more
		int shown = ShadowDialog.getShownDialogs().size();
		new UpgradeChecker(home).login(null, null);
		// Drains the main looper so any dialog this login would post is shown before the count is
		// compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		// Version 0 is below the oldest supported version, so even on the same day the next login
		// forces the upgrade.
		installVersion(0);
		new UpgradeChecker(home).login(null, null);
		await(() -> upgradeDialog(home, R.string.global_upgrade_message_force));

		// the server's data marks version 3 as withdrawn: it may no longer log in, and is told why
		installVersion(3);
		new UpgradeChecker(home).login(null, null);
		// The withdrawn-version dialog is recognised by the start of its content text, not by the
		// bottom text used for the other two.
		await(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			TextView content = dialog.isShowing() ? (TextView) dialog.findViewById(R.id.tvMDContent) : null;
			return content != null && content.getText().toString().startsWith("此版本已停止使用") ? dialog : null;
		});
	}

	/**
	 * Sets the version code the package manager reports for this app, so the next upgrade check
	 * sees it.
	 */
	private static void installVersion(int versionCode) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = versionCode;
	}

	/** The showing upgrade dialog with that bottom text, or null. */
	private static Dialog upgradeDialog(HomeActivity home, int text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A null or hidden latest dialog, or one without the bottom view, yields null, so await
		// keeps polling.
		TextView bottom = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.tvBottom);
		return bottom != null && home.getString(text).equals(bottom.getText().toString()) ? dialog : null;
	}
}
