package com.lordatec.flynavi.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The start (README): Robolectric is the app's host. With the backend stand-in beside it, this launches LogoActivity
 * as the launcher does and goes on as a user would, through tutorial and licence to Home, printing each screen
 * reached. Not part of the test suite (no *Test name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		BackendServer.start();
		Activity screen = StartChainTest.launch().get();
		System.out.println("Showing: " + screen.getClass().getSimpleName());
		Intent next = StartChainTest.nextScreen(screen);
		if (next != null && next.getComponent().getClassName().equals(TutorialActivity.class.getName())) {
			screen = StartChainTest.follow(TutorialActivity.class, next).get();
			System.out.println("Showing: " + screen.getClass().getSimpleName());
			View pages = screen.findViewById(R.id.viewGerstureScroller);
			while (!screen.isFinishing()) {
				int width = pages.getWidth();
				pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width - 1, 10, 0));
				pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 10, 0));
				pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 10, 0));
			}
			next = shadowOf(screen).getNextStartedActivity();
		}
		if (next != null && next.getComponent().getClassName().equals(LicenseActivity.class.getName())) {
			screen = StartChainTest.follow(LicenseActivity.class, next).get();
			System.out.println("Showing: " + screen.getClass().getSimpleName() + " (pressing Accept)");
			screen.findViewById(R.id.btnAccept).performClick();
			next = shadowOf(screen).getNextStartedActivity();
		}
		if (next != null) {
			screen = StartChainTest.follow(HomeActivity.class, next).get();
			System.out.println("Showing: " + screen.getClass().getSimpleName());
		}
		BackendServer.stop();
	}
}
