/*
 * Builds a LetterListView with 100 rows in four sections of 25 (A, B, D and #), draws its letter
 * scroller so it has sizes, then taps the middle of letter slots. The index is split into 27 equal
 * slots from the top: slot 3 is D, whose rows start at 50; slot 2 is C, which has no rows and must
 * leave the list where it was; slot 1 is B, at row 25.
 */
package com.lordatec.flynavi.view.widget.letter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Touching a letter of the index scrolls the list to the first row of that section. */
@RunWith(RobolectricTestRunner.class)
public class LetterListViewTest {

	@Test
	public void letterSelectsItsSectionAndAnEmptyLetterKeepsTheList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LetterListView view = new LetterListView(activity, null);
		// -1 is MATCH_PARENT in both directions, so the view fills the window and the scroller
		// gets a real height to divide.
		activity.setContentView(view, new ViewGroup.LayoutParams(-1, -1));
		List<SectionNamed> rows = new ArrayList<>();
		for (String section : new String[] { "A", "B", "D", "#" })
			for (int i = 0; i < 25; i++)
				rows.add(() -> section);
		LetterAdapter adapter = new LetterAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(parent.getContext());
				row.setMinHeight(50);
				row.setText(getEntry(position).getSectionName());
				return row;
			}
		};
		view.setAdapter(adapter);
		adapter.setItems(rows);
		// Lets the list lay out its rows after the adapter is filled, so the scroller has a height
		// below.
		shadowOf(Looper.getMainLooper()).idle();

		// Child 1 is taken to be the letter scroller; if LetterListView orders its children
		// differently, this test breaks.
		View scroller = view.getChildAt(1);
		// The scroller sizes its letters when drawn.
		scroller.draw(new Canvas(Bitmap.createBitmap(scroller.getWidth(), scroller.getHeight(), Bitmap.Config.ARGB_8888)));
		float letterHeight = scroller.getHeight() / 27f;

		touch(scroller, 3.5f * letterHeight);
		assertEquals("D", 50, view.getRefreshListView().getFirstVisiblePosition());
		touch(scroller, 2.5f * letterHeight);
		assertEquals("C has no rows", 50, view.getRefreshListView().getFirstVisiblePosition());
		touch(scroller, 1.5f * letterHeight);
		assertEquals("B", 25, view.getRefreshListView().getFirstVisiblePosition());
	}

	/**
	 * A down and an up at the same y, then an idle so the list settles at its new position before
	 * the caller reads it.
	 */
	private static void touch(View scroller, float y) {
		long t = SystemClock.uptimeMillis();
		scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
