package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.service.TrafficServiceListener;

final class TrafficIndicesServiceListener implements TrafficServiceListener {

	final TrafficIndices indices;

	TrafficIndicesServiceListener(TrafficIndices indices) {
		this.indices = indices;
	}

	@Override
	public final void onTrafficData(String message, int level, long time) {
		// The progress indicator is hidden before the data is applied, on every callback.
		// Once data has arrived, the pre-draw listener no longer restarts the progress animation.
		indices.ready = true;
		TrafficIndices.stopAnimation(indices);
		TrafficIndices.showIndices(indices, message, level, time);

	}

}
