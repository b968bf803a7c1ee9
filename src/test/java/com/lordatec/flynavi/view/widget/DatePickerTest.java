/*
 * Drives the DatePicker's wheels with synthetic drags and checks how the day is clamped: 31
 * January moved to February 2000 gives 29, moving the year to 2001 gives 28, and after moving to
 * March, five rows up from day 28 would reach 33, so the day wheel stops at its last value, 31,
 * which only March's length allows.
 */
package com.lordatec.flynavi.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The day wheel of the date picker follows the month lengths and leap years. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

	/** Drags a wheel up by the given number of rows, which moves it to later values. */
	private static void scroll(View wheel, int rows) {
		// A row is taken as 36 dp converted to pixels; at density 1, a one-row drag goes from y
		// 500 to 464, and the pointer is lifted where the move ended.
		float row = 36 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 500 - rows * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 500 - rows * row, 0));
	}

	@Test
	public void dayRangeFollowsMonthAndLeapYear() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DatePicker picker = new DatePicker(activity, null);
		picker.setDate(2000, 1, 31);
		scroll(picker.monthWheel, 1);
		assertEquals(2, picker.getMonth());
		assertEquals("the 31st moves to the last day of February 2000", 29, picker.getDay());
		scroll(picker.yearWheel, 1);
		assertEquals(2001, picker.getYear());
		assertEquals(28, picker.getDay());
		scroll(picker.monthWheel, 1);
		scroll(picker.dayWheel, 5);
		assertEquals("March has 31 days", 31, picker.getDay());
	}
}
