/*
 * Sets up a RefreshView holding a three-row list whose refresh and load-more listeners only count
 * calls, then drags the list with eleven-event synthetic gestures. A 40-pixel pull is too short to
 * refresh; a long pull refreshes once, and another long pull is ignored until onRefreshComplete; a
 * drag upward asks for one page; with both features turned off neither listener is called.
 */
package com.lordatec.flynavi.view.widget.refreshView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull-to-refresh list asks for a refresh when pulled down and for the next page when pulled up. */
@RunWith(RobolectricTestRunner.class)
public class RefreshViewTest {
	private RefreshList list;
	/**
	 * Incremented by the listeners; JUnit creates a new instance for each test, so both start at
	 * 0.
	 */
	private int refreshes;
	private int pages;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RefreshView view = new RefreshView(activity, null);
		activity.setContentView(view, new ViewGroup.LayoutParams(-1, -1));
		list = view.getRefreshList();
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		list.setRefreshListener(() -> refreshes++);
		list.setLoadMoreListener(() -> pages++);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, fromY, 0));
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20, fromY + (toY - fromY) * i / 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 20, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownRefreshesOnceUntilCompleteAndPullUpAsksNextPage() {
		drag(20, 60);
		assertEquals("a short pull does nothing", 0, refreshes);
		drag(20, 400);
		drag(20, 400);
		assertEquals("a running refresh is not asked again", 1, refreshes);
		list.onRefreshComplete();
		drag(20, 400);
		assertEquals(2, refreshes);
		drag(400, 20);
		assertEquals(1, pages);
	}

	@Test
	public void firstAndLastPageAskNothing() {
		list.setRefreshEnabled(false);
		list.setLoadMoreEnabled(false);
		drag(20, 400);
		drag(400, 20);
		assertEquals(0, refreshes);
		assertEquals(0, pages);
	}
}
