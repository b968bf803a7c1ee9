/*
 * Turns touch gestures into ChartView actions: a press stops a running fling, a drag scrolls
 * horizontally, a fling starts inertial scrolling and a single tap selects the item under the
 * finger.
 */
package com.lordatec.flynavi.view.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ChartGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ChartView chart;

	public ChartGestureListener(ChartView chart) {
		this.chart = chart;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		// Aborting here lets a new touch interrupt an ongoing fling. Returning true keeps the
		// detector delivering the rest of the gesture.
		if(!chart.scroller.isFinished()) {
			chart.scroller.abortAnimation();
		}
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		
		ChartView.startFling(chart, velocityX);
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		super.onLongPress(event);
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// distanceX is the previous minus the current position, so it is negated to move the
		// content with the finger.
		chart.scrollBy(-distanceX);
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		ChartView.selectItemAt(chart, event);
		return super.onSingleTapUp(event);
	}

}
