package com.lordatec.flynavi.view.widget;

import android.view.ViewTreeObserver;

final class TrafficIndicesPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final TrafficIndices indices;

	TrafficIndicesPreDrawListener(TrafficIndices indices) {
		this.indices = indices;
	}

	@Override
	public final boolean onPreDraw() {
		// The progress animation runs from the first draw until data arrives.
		if (!indices.ready)
			TrafficIndices.startAnimation(indices);
		// Returning true lets every draw pass continue after the update.
		return true;
	}
}
