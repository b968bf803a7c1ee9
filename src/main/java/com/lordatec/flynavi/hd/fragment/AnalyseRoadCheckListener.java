/*
 * Switches the fragment's chart between speed, time-cost and fuel views when a radio button is
 * checked. Segment data is built once from speedByRange and cached on the fragment. Each chart
 * view is created on its first selection, fed that data, then reused, so later selections only
 * swap the chart view's data source.
 */
package com.lordatec.flynavi.hd.fragment;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.FuelConsumptionChart;
import com.lordatec.flynavi.view.widget.SpeedChartView;
import com.lordatec.flynavi.view.widget.TimeCostChart;

final class AnalyseRoadCheckListener implements OnCheckedChangeListener {
	final AnalyseRoadFragment fragment;
	
	AnalyseRoadCheckListener(AnalyseRoadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// With no speed data nothing is built and the chart keeps whatever source it already had.
		if (fragment.speedByRange != null && fragment.speedByRange.size() != 0) {
			if (fragment.segments == null) {
				// Cached on the fragment, so every chart created later receives this same list.
				fragment.segments = AnalyseRoadFragment.buildSegments(fragment.speedByRange);
			}
			
			if (fragment.selectedSegment == null) {
				fragment.selectedSegment = fragment.buildSegment();
			}
			
			switch (checkedId) {
			case R.id.analyseSpeedRadionButton:
				if (fragment.overlayFirst == null) {
					fragment.overlayFirst = new SpeedChartView();
					fragment.overlayFirst.setCurrentTime(fragment.calendar);
					fragment.overlayFirst.setData(fragment.selectedSegment);
					fragment.overlayFirst.setItems(fragment.segments);
				}
				
				fragment.chartView.setDataSource(fragment.overlayFirst);
				break;
				
			case R.id.analyseTimeRadionButton:
				if (fragment.overlaySecond == null) {
					// Unlike the other two charts, this one takes the fragment's totalTime at
					// construction. The cached instance keeps the value it was built with.
					fragment.overlaySecond = new TimeCostChart(fragment.totalTime);
					fragment.overlaySecond.setCurrentTime(fragment.calendar);
					fragment.overlaySecond.setData(fragment.selectedSegment);
					fragment.overlaySecond.setItems(fragment.segments);
				}
				
				fragment.chartView.setDataSource(fragment.overlaySecond);
				break;
				
			case R.id.analyseFuelRadionButton:
				if (fragment.overlayThird == null) {
					fragment.overlayThird = new FuelConsumptionChart();
					fragment.overlayThird.setCurrentTime(fragment.calendar);
					fragment.overlayThird.setData(fragment.selectedSegment);
					fragment.overlayThird.setItems(fragment.segments);
				}
				
				fragment.chartView.setDataSource(fragment.overlayThird);
				break;

			default:
				break;
			}
		}
	}

}
