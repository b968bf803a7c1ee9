package com.lordatec.flynavi;

import android.support.v4.app.FragmentActivity;

import com.lordatec.flynavi.hd.fragment.WeiluUnLoggedInFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): Robolectric is the app's host. Until the start-up chain (LogoActivity) is in the build,
 * this shows the screen that is, and prints which screen is showing. Not part of the test suite (no *Test name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		WeiluUnLoggedInFragment screen = new WeiluUnLoggedInFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
		System.out.println("Showing: " + screen.getClass().getSimpleName() + (screen.isResumed() ? " (resumed)" : ""));
	}
}
