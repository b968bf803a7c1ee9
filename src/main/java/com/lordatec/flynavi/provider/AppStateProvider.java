/*
 * Process-wide singleton that decides whether the app counts as active: a started activity with
 * the screen on, or navigation running. Activity lifecycle callbacks count started activities. Two
 * NaviStateReceiver instances get the screen and navigation broadcasts. All of these inputs end in
 * onStateChanged, which notifies listeners only when the active flag flips. While listeners
 * remain, a main-thread tick keeps reporting how long the current state has lasted.
 */
package com.lordatec.flynavi.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用状态: foreground while an activity of the app is started and the screen is on, background
 * while not in the foreground but the screen is on or navigation runs. Listeners hear whether the
 * app is active (foreground or navigating) with the time spent in that state: 0 on each change,
 * then every 5 seconds.
 */
public final class AppStateProvider {
	private static AppStateProvider instance;

	/**
	 * Package-visible. It starts false, so the screen counts as on until a broadcast says
	 * otherwise.
	 */
	boolean screenOff = false;
	boolean naviRunning = false;
	/**
	 * Raised in onActivityStarted and lowered in onActivityStopped; a value above 0 counts as some
	 * activity being visible.
	 */
	private int startedActivities = 0;
	/**
	 * The last value sent to listeners; onStateChanged compares against it so that only
	 * transitions are reported.
	 */
	private boolean active = false;
	/**
	 * Reset only when active flips, so each tick reports time since the last flip, not since the
	 * last tick. Before any flip, it is the construction time.
	 */
	private long stateSince = System.currentTimeMillis();
	/**
	 * Copy-on-write, so a listener may add or remove listeners from inside a callback while
	 * notifyListeners is iterating.
	 */
	private final List<LocationStatusListener> listeners = new CopyOnWriteArrayList<LocationStatusListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Reports even when nothing has changed. Rescheduling stops once the list is empty,
			// and a later addListener starts it again.
			notifyListeners(System.currentTimeMillis() - stateSince);
			if (!listeners.isEmpty()) {
				handler.postDelayed(this, 5000);
			}
		}
	};

	private AppStateProvider(Context context) {
		// Receivers and lifecycle callbacks are registered on the Application, and their objects
		// are not kept, so they stay registered for the life of the process.
		Application application = (Application) context.getApplicationContext();
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		application.registerReceiver(new NaviStateReceiver(this, (byte) 0), screenFilter);
		IntentFilter naviFilter = new IntentFilter();
		naviFilter.addAction("com.lordatec.startNavi");
		naviFilter.addAction("com.lordatec.endNavi");
		// Navigation start and end arrive as local in-app broadcasts, unlike the screen actions,
		// which are system broadcasts.
		LocalBroadcastManager.getInstance(application).registerReceiver(new NaviStateReceiver(this, (byte) 0), naviFilter);
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				// Uses started and stopped rather than resumed and paused, so a partly covered
				// activity still counts.
				startedActivities++;
				onStateChanged();
			}

			@Override
			public void onActivityStopped(Activity activity) {
				startedActivities--;
				onStateChanged();
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; later calls ignore
	 * their context.
	 */
	public static synchronized AppStateProvider getInstance(Context context) {
		if (instance == null) {
			instance = new AppStateProvider(context);
		}
		return instance;
	}

	/** The instance if one was made (AppStateUtil notifies it). */
	public static synchronized AppStateProvider peekInstance() {
		return instance;
	}

	public boolean isForeground() {
		// One started activity with the screen off is not foreground.
		return startedActivities > 0 && !screenOff;
	}

	public boolean isBackground() {
		// Background excludes foreground, and with the screen off it holds only while navigating.
		// For example, no started activity with the screen on gives true; screen off with no
		// navigation gives false.
		return !isForeground() && (!screenOff || naviRunning);
	}

	public boolean isNaviActive() {
		return naviRunning;
	}

	public void addListener(LocationStatusListener listener) {
		listeners.add(listener);
		// The new listener gets the current state at once with elapsed 0. active is refreshed here
		// without notifying the other listeners.
		listener.onStateChanged(active = isForeground() || naviRunning, 0);
		// Removing the pending tick first keeps only one tick pending; each add pushes the next
		// tick 5000 ms out.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, 5000);
	}

	public void removeListener(LocationStatusListener listener) {
		listeners.remove(listener);
	}

	/** Called when the screen, navigation or activity state changes. */
	public void onStateChanged() {
		// Repeated calls with an unchanged state do nothing; only a flip resets stateSince and
		// notifies listeners.
		boolean nowActive = isForeground() || naviRunning;
		if (nowActive != active) {
			active = nowActive;
			stateSince = System.currentTimeMillis();
			notifyListeners(0);
		}
	}

	private void notifyListeners(long elapsedMs) {
		for (LocationStatusListener listener : listeners) {
			listener.onStateChanged(active, elapsedMs);
		}
	}
}
