/*
 * Defers a layout request: running it calls requestLayout on the held BottomAnimationView.
 */
package com.lordatec.flynavi.view.widget;

final class BottomAnimationViewLayoutRunnable implements Runnable {

	final BottomAnimationView view;

	BottomAnimationViewLayoutRunnable(BottomAnimationView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.requestLayout();
	}
}
