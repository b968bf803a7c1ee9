package com.lordatec.flynavi.view.widget;

import android.view.ViewTreeObserver;

final class TrafficIndicesPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final TrafficIndices indices;

	TrafficIndicesPreDrawListener(TrafficIndices indices) {
		this.indices = indices;
	}

	@Override
	public final boolean onPreDraw() {
		indices.updateOnPreDraw();
		// Returning true lets every draw pass continue after the update.
		return true;
	}
}
