package com.lordatec.flynavi.hd.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.LicenseActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.SettingsStore;
import com.lordatec.flynavi.provider.VerificationManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Home behind the accepted licence, the page showing in it, and waiting for background work. */
final class HomePages {
	static ActivityController<HomeActivity> launchHome() throws Exception {
		// the account and code-sender singletons of an earlier test hold that test's application
		for (Class<?> type : new Class<?>[] { AccountHelper.class, VerificationManager.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		new SettingsStore(RuntimeEnvironment.getApplication()).markNotFirstRun();
		LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class).setup().get();
		licence.findViewById(R.id.btnAccept).performClick();
		return Robolectric.buildActivity(HomeActivity.class, shadowOf(licence).getNextStartedActivity()).setup();
	}

	static HomeActivity startHome() throws Exception {
		return launchHome().get();
	}

	static <T> T page(HomeActivity home, Class<T> type) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	/** Runs the main looper until the answer is there (not null, not false). */
	static <T> T await(Callable<T> result) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = result.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no answer");
	}

	/** Taps a row of the Weilu tab and returns the page it opens. */
	static <T> T openFromWeilu(HomeActivity home, int row, Class<T> type) throws Exception {
		home.findViewById(R.id.weiluRelativeLayout).performClick();
		await(() -> page(home, WeiluFragment.class)).getView().findViewById(row).performClick();
		return await(() -> page(home, type));
	}
}
