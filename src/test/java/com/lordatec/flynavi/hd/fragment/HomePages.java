/*
 * Shared helpers for the Home tests. launchHome clears two static singletons, marks the start as
 * not the first run, accepts the licence and builds HomeActivity from the intent the licence
 * started. page and fragment find the fragment a test needs, and view finds a shown view of a
 * type. await runs the main looper and polls a condition until it holds, and most other helpers
 * and tests wait through it.
 */
package com.lordatec.flynavi.hd.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.LicenseActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.SettingsStore;
import com.lordatec.flynavi.provider.VerificationManager;
import com.lordatec.flynavi.view.widget.EditTextWithClear;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Home behind the accepted licence, the page showing in it, and waiting for background work. */
public final class HomePages {
	public static ActivityController<HomeActivity> launchHome() throws Exception {
		// the account and code-sender singletons of an earlier test hold that test's application
		for (Class<?> type : new Class<?>[] { AccountHelper.class, VerificationManager.class }) {
			Field instance = type.getDeclaredField("instance");
			// The field is private, so it is opened for reflection; setting it to null makes the
			// next getInstance build a new one.
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// Marked as not the first run so the licence leads straight on to Home.
		new SettingsStore(RuntimeEnvironment.getApplication()).markNotFirstRun();
		LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class).setup().get();
		licence.findViewById(R.id.btnAccept).performClick();
		// Home is built from the intent the accepted licence started, not from a fresh one, so it
		// receives whatever that intent carries.
		return Robolectric.buildActivity(HomeActivity.class, shadowOf(licence).getNextStartedActivity()).setup();
	}

	public static HomeActivity startHome() throws Exception {
		return launchHome().get();
	}

	public static <T> T page(HomeActivity home, Class<T> type) {
		// The looper is idled first so pending fragment transactions are applied before the
		// search.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			// Only top-level fragments are searched; a match must be added and not hidden, so
			// pages left behind in the back stack do not count.
			if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	/** Runs the main looper until the answer is there (not null, not false). */
	public static <T> T await(Callable<T> result) throws Exception {
		// At most 300 rounds of idling plus 10 ms of real sleep, about 3 s, before it fails. The
		// sleep gives background threads room to deliver results to the looper.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = result.call();
			// Boolean.FALSE and null count as no answer; anything else, 0 included, is returned,
			// so a caller can wait for an object and use it straight away.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no answer");
	}

	/** Taps a row of the Weilu tab and returns the page it opens. */
	public static <T> T openFromWeilu(HomeActivity home, int row, Class<T> type) throws Exception {
		home.findViewById(R.id.weiluRelativeLayout).performClick();
		await(() -> page(home, WeiluFragment.class)).getView().findViewById(row).performClick();
		return await(() -> page(home, type));
	}

	/** The first fragment of that type added under the manager, its pages' own managers included. */
	public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
		// getFragments may give null here, which is read as an empty list.
		for (Fragment fragment : manager.getFragments() == null ? new ArrayList<Fragment>() : manager.getFragments()) {
			// Null or unadded entries are skipped. A fragment of another type is searched through
			// its child manager depth-first, so the first match in that order is returned.
			T found = fragment == null || !fragment.isAdded() ? null
					: type.isInstance(fragment) ? type.cast(fragment) : fragment(fragment.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first shown view of that type under the root. */
	public static <T extends View> T view(View root, Class<T> type) {
		// A match that is not shown is passed over, but its children are still searched.
		if (type.isInstance(root) && root.isShown()) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = view(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Types into a page's text field, a plain one or an EditTextWithClear. */
	public static void type(Fragment page, int id, String text) {
		View field = page.getView().findViewById(id);
		// Both branches set the text directly, so no key events or focus changes happen.
		if (field instanceof EditTextWithClear) {
			((EditTextWithClear) field).setText(text);
		} else {
			((TextView) field).setText(text);
		}
	}
}
