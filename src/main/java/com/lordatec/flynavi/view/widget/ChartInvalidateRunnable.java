/*
 * Running it scrolls the held ChartView to its currently selected item.
 */
package com.lordatec.flynavi.view.widget;

final class ChartInvalidateRunnable implements Runnable {

	final ChartView chart;

	ChartInvalidateRunnable(ChartView chart) {
		this.chart = chart;
	}

	@Override
	public final void run() {
		chart.scrollToSelected();
	}

}
