package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.view.widget.wheelView.WheelChangeListener;
import com.lordatec.flynavi.view.widget.wheelView.WheelRange;

import java.util.Calendar;

// 月的监视器
final class MonthChangeListener implements WheelChangeListener {
	final DatePicker picker;
	MonthChangeListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onValueChanged(int value) {
		// This is the same recalculation as the year listener, but the new value is the month and
		// the year comes from its wheel.
		int year = this.picker.yearWheel.getCurrentItem() + DatePicker.minYear;
		int month = value;
		this.picker.calendar.set(Calendar.YEAR, year);
		this.picker.calendar.set(Calendar.MONTH, month);
		// Day 1, so a day such as the 31st does not roll the calendar into the next month.
		this.picker.calendar.set(Calendar.DAY_OF_MONTH, 1);
		int daysInMonth = this.picker.calendar.getActualMaximum(Calendar.DATE);
		//重新设置一个1-daysInMonth的范围
		this.picker.dayWheel.setRange(new WheelRange(1, daysInMonth));
		// Example: moving from March to April (30 days) turns day index 30 (the 31st) into 29.
		if (this.picker.dayWheel.getCurrentItem() >= daysInMonth) {
			//防止日超出当月天数
			this.picker.dayWheel.setCurrentIndex(daysInMonth-1);
		}
	}
}
