/*
 * Repeating auto-scroll step. While the chart can still move in the direction given by the sign of
 * tempIndex, it scrolls by tempIndex and reposts delayedRunnable after 50 ms. A zero tempIndex, or
 * reaching that edge, ends the loop.
 */
package com.lordatec.flynavi.view.widget;

final class ChartScrollRunnable implements Runnable {

	final ChartView chart;

	ChartScrollRunnable(ChartView chart) {
		this.chart = chart;
	}

	@Override
	public final void run() {
		if ((chart.tempIndex > 0 && chart.canScrollStart()) || (chart.tempIndex < 0 && chart.canScrollEnd())) {
			chart.scrollBy(chart.tempIndex);
			chart.postDelayed(chart.delayedRunnable, 50);
		}
	}

}
