/*
 * Runs the app's start under Robolectric as a run to watch rather than a test. It starts
 * BackendServer, sets ANDROID_ID, launches the logo screen and follows each next-screen intent,
 * swiping the tutorial to its end and pressing Accept on the licence, printing each screen.
 * Between steps runServices does the system's part for services: it takes each recorded start,
 * keeps one controller per class in services, and delivers the intent. The closing loop alternates
 * looper time, a real sleep and service runs, so background threads and the services Home starts
 * can progress.
 */
package com.lordatec.flynavi.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/**
 * The start (README): Robolectric is the app's host. With the backend stand-in beside it, this launches LogoActivity
 * as the launcher does and goes on as a user would, through tutorial and licence to Home, printing each screen
 * reached. As the system does, it runs the services the app starts or binds on its way. The device's ANDROID_ID is
 * set as a device gives it; the account and location services are the host's shadows (robolectric.properties).
 * Not part of the test suite (no *Test name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * Keyed by class name, so a second start of the same service reuses its controller instead of
	 * creating it again.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * The start id handed to onStartCommand; it is pre-incremented, so the first id is 1.
	 */
	private int startId = 0;

	/**
	 * Creates each service the app asked for once and hands it each intent (Robolectric records a bind among the
	 * starts; NaviService, the one the app binds, has no command); one that stopped itself is destroyed.
	 */
	private void runServices() throws ClassNotFoundException {
		Intent intent;
		// getNextStartedService consumes the intent it returns, so the loop ends once every
		// recorded start has been handled.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				// Built from the class named in the intent's component, with the first intent as
				// its build intent, and created only once.
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, service);
				System.out.println("Running service: " + service.get().getClass().getSimpleName());
			}
			service.withIntent(intent).startCommand(0, ++startId);
			// A service that stopped itself is destroyed and dropped from the map, so a later
			// start creates it anew.
			if (shadowOf(service.get()).isStoppedBySelf()) {
				services.remove(name).destroy();
			}
		}
	}

	@Test
	public void start() throws Exception {
		BackendServer.start();
		// Set before launch, so the app already finds a device id the first time it reads one.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"5f3a9c1e7b2d4086");
		Activity screen = StartChainTest.launch().get();
		System.out.println("Showing: " + screen.getClass().getSimpleName());
		runServices();
		Intent next = StartChainTest.nextScreen(screen);
		// Each hop checks the class of the next intent, so a run where the tutorial or the licence
		// is not started goes straight on to the next check.
		if (next != null && next.getComponent().getClassName().equals(TutorialActivity.class.getName())) {
			screen = StartChainTest.follow(TutorialActivity.class, next).get();
			System.out.println("Showing: " + screen.getClass().getSimpleName());
			View pages = screen.findViewById(R.id.viewGerstureScroller);
			while (!screen.isFinishing()) {
				int width = pages.getWidth();
				// Each DOWN–MOVE–UP sweep runs from the right edge to 1 px at the left, one page
				// per sweep, until the tutorial is finishing.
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
		// Whatever the last screen started is followed as HomeActivity.
		if (next != null) {
			screen = StartChainTest.follow(HomeActivity.class, next).get();
			System.out.println("Showing: " + screen.getClass().getSimpleName());
		}
		// Home's start-up work in the background, and the services it asks for
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			runServices();
		}
		BackendServer.stop();
	}
}
