/*
 * Drives the program's start under Robolectric. launch builds LogoActivity from the launcher's
 * intent, nextScreen runs the main looper until the splash starts its successor, and follow checks
 * that successor's class before building it from the same intent. The SettingsStore's
 * not-first-run mark is the state these launches share: set before a launch, it turns the splash's
 * route from the tutorial to the licence. Robolectric gives each test a fresh application, so any
 * test that wants the licence path sets the mark itself, as licenceScreen does.
 */
package com.lordatec.flynavi.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lordatec.flynavi.provider.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: splash, tutorial and licence, from LogoActivity launched as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	/**
	 * setup() runs create, start, resume and visible, so the splash's timer and background work
	 * are already under way when this returns.
	 */
	static ActivityController<LogoActivity> launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(LogoActivity.class, intent).setup();
	}

	/** Waits out the splash (resource extraction in the background, then the timer) and returns the next screen. */
	static Intent nextScreen(Activity activity) {
		// Up to 500 rounds, each moving the main looper's clock by 100 ms and sleeping 10 ms of
		// real time: at most 50 s of looper time. The peek leaves the intent queued, so the final
		// get still finds it.
		for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// The real sleep gives the background thread time to run, because idling the
				// looper only runs main-thread tasks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// This takes the intent off the queue, so a second call sees the next one. After 500
		// rounds with nothing started, it returns null.
		return shadowOf(activity).getNextStartedActivity();
	}

	static <T extends Activity> ActivityController<T> follow(Class<T> type, Intent intent) {
		// Comparing the class name first makes a wrong route fail here as an assertion, instead of
		// building the wrong activity from the intent.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The licence as a start after an earlier version's tutorial and licence shows it. */
	static LicenseActivity licenceScreen() {
		// With the mark set the splash goes to the licence rather than the tutorial, as the first
		// test checks.
		new SettingsStore(RuntimeEnvironment.getApplication()).markNotFirstRun();
		return follow(LicenseActivity.class, nextScreen(launch().get())).get();
	}

	@Test
	public void splashRoutesToTutorialOnFirstRunAndToLicenceForANewVersion() {
		ActivityController<LogoActivity> logo = launch();
		Intent next = nextScreen(logo.get());
		assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it hands over, so Back from the next screen cannot
		// return to it.
		assertTrue(logo.get().isFinishing());

		// an earlier version's licence was accepted: this version asks again, without the tutorial
		new SettingsStore(RuntimeEnvironment.getApplication()).markNotFirstRun();
		next = nextScreen(launch().get());
		assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void tutorialKeepsBackAndLeadsToTheLicenceAfterItsLastPage() {
		TutorialActivity tutorial = follow(TutorialActivity.class, nextScreen(launch().get())).get();
		// A full down/up Back pair is sent, so a handler that acts only on key up is tested too.
		tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(tutorial.isFinishing());
		View pages = tutorial.findViewById(R.id.viewGerstureScroller);
		for (int page = 0; page < 3; page++) {
			int width = pages.getWidth();
			// Each round is a full-width swipe from the right edge, x = width - 1, to x = 1, at a
			// fixed y, which turns one page.
			pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width - 1, 10, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 10, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 10, 0));
			// Only after the third swipe (page == 2) may the tutorial be finishing; after the
			// first two it must still be open.
			assertEquals(page == 2, tutorial.isFinishing());
		}
		assertEquals(LicenseActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusingTheLicenceClosesTheAppAndAsksAgainNextTime() {
		LicenseActivity licence = licenceScreen();
		licence.findViewById(R.id.btnRefuse).performClick();
		assertTrue(licence.isFinishing());
		// A refusal starts no other screen, and the next launch still routes to the licence, so
		// nothing was stored as accepted.
		assertNull(shadowOf(licence).getNextStartedActivity());
		assertEquals(LicenseActivity.class.getName(), nextScreen(launch().get()).getComponent().getClassName());
	}

	@Test
	public void acceptingTheLicenceReachesHomeAndIsRemembered() {
		LicenseActivity licence = licenceScreen();
		licence.findViewById(R.id.btnAccept).performClick();
		assertTrue(licence.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(licence).getNextStartedActivity().getComponent().getClassName());
		// A second launch goes straight to Home, so acceptance was stored for this version.
		assertEquals(HomeActivity.class.getName(), nextScreen(launch().get()).getComponent().getClassName());
	}

	@Test
	public void activityBindsTheServiceAndDrivesTheVoiceVolume() {
		ActivityController<LogoActivity> logo = launch();
		Context app = RuntimeEnvironment.getApplication();
		// setup alone leaves exactly one bound service connection on the application.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting from 5, one volume-down key handled by the activity must leave the music stream
		// at 4: it steps STREAM_MUSIC by one.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		logo.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Repeat count 1 makes this a held Menu key; dispatchKeyEvent must return true, meaning
		// the activity consumed it.
		KeyEvent longMenu = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 1);
		assertTrue(logo.get().dispatchKeyEvent(longMenu));
		logo.destroy();
		// Destroying the activity must leave no bound connection, so the binding made at creation
		// is undone on destroy.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
	}
}
