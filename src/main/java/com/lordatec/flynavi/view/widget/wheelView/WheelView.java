/*
 * Draws the strings of a WheelRange in a column, one row per item, with the current item in a
 * shaded middle band and up to two neighbours above and below. Vertical drags are summed into
 * offset, and each full row height of it steps currentIndex by one through setCurrentIndex. That
 * method clamps to the range and tells the listener only of real changes. Lifting the finger drops
 * the leftover offset, so the current item snaps back to the centre.
 */
package com.lordatec.flynavi.view.widget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical wheel of numbers. Dragging by one row height moves to the neighbouring item; the
 * current item is drawn in the middle row with the label after it.
 */
public class WheelView extends View {

	/**
	 * The measured height is made for this many rows. onDraw also draws one more row on each side,
	 * so rows sliding in during a drag show.
	 */
	private static final int VISIBLE_ROWS = 3;

	/** Horizontal padding of the text, in pixels. */
	public int padding;

	private final Paint paint;
	private final int rowHeight;
	private WheelRange range;
	private String label;
	private int currentIndex;
	private WheelChangeListener listener;
	private float lastY;
	/**
	 * Drag not yet turned into an index step; after each move it is always less than one row
	 * height from zero.
	 */
	private float offset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * density);
		rowHeight = (int) (36 * density);
	}

	public final void setRange(WheelRange range) {
		this.range = range;
		invalidate();
	}

	public final void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public final void setOnChangeListener(WheelChangeListener listener) {
		this.listener = listener;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final int getCurrentItem() {
		return currentIndex;
	}

	/** Moves to the index, kept within the range; the listener hears of a change only. */
	public final void setCurrentIndex(int index) {
		int count = range != null ? range.getCount() : 0;
		// Example with 12 items: 15 becomes 11 and -3 becomes 0. With no range, or an empty one,
		// the upper bound is -1, so every index ends up as 0.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentIndex) {
			currentIndex = index;
			invalidate();
			if (listener != null)
				listener.onValueChanged(index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wide enough for four zeros plus the label, whatever values the range holds. padding is
		// read only here, so it must be set before layout.
		int width = (int) paint.measureText("0000" + (label != null ? label : "")) + padding * 2;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Asks the parent not to intercept, so a scrolling container cannot take over the
			// vertical drag. Returning true is what lets the later moves arrive here.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Example: with rowHeight 72 px, a drag of 160 px down since lastY gives two steps
			// toward smaller items and leaves offset at 16.
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down brings the smaller values into the middle.
			while (offset >= rowHeight) {
				offset -= rowHeight;
				setCurrentIndex(currentIndex - 1);
			}
			// At either end setCurrentIndex leaves the index unchanged, yet a row is still taken
			// off offset, so the wheel never drifts more than a row past its first or last item.
			while (offset <= -rowHeight) {
				offset += rowHeight;
				setCurrentIndex(currentIndex + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The leftover partial drag is discarded rather than rounded to a step.
			offset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (range == null)
			return;
		int center = getHeight() / 2;
		int x = getWidth() / 2;
		paint.setColor(0x1F000000);
		// The band is one row tall and centred, drawn in translucent black before the text so the
		// text stays on top.
		canvas.drawRect(0, center - rowHeight / 2, getWidth(), center + rowHeight / 2, paint);
		// ascent is negative, so subtracting the mean of ascent and descent puts the middle of the
		// text on the centre line. Adding offset makes every row follow the finger.
		float baseline = center - (paint.ascent() + paint.descent()) / 2 + offset;
		// With three visible rows this loop runs from row -2 to 2. Indexes outside the range are
		// skipped, so the first and last items have empty rows beside them.
		for (int row = -VISIBLE_ROWS / 2 - 1; row <= VISIBLE_ROWS / 2 + 1; row++) {
			int index = currentIndex + row;
			if (index < 0 || index >= range.getCount())
				continue;
			paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
			String text = range.getItem(index);
			if (row == 0 && label != null)
				text += label;
			canvas.drawText(text, x, baseline + row * rowHeight, paint);
		}
	}
}
