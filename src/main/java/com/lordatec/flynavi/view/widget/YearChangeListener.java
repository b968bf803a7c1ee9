package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.view.widget.wheelView.WheelChangeListener;
import com.lordatec.flynavi.view.widget.wheelView.WheelRange;

import java.util.Calendar;

// 年的监视器
final class YearChangeListener implements WheelChangeListener {
	final DatePicker picker;
	YearChangeListener(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onValueChanged(int value) {
		// The wheel index is an offset from minYear. The month index is 0-based, like
		// Calendar.MONTH.
		int year = value + DatePicker.minYear;
		int month = this.picker.monthWheel.getCurrentItem();
		this.picker.calendar.set(Calendar.YEAR, year);
		this.picker.calendar.set(Calendar.MONTH, month);
		// Day 1, so a day such as the 31st does not roll the calendar into the next month.
		this.picker.calendar.set(Calendar.DAY_OF_MONTH, 1);
		int daysInMonth = this.picker.calendar.getActualMaximum(Calendar.DATE);
		this.picker.dayWheel.setRange(new WheelRange(1, daysInMonth));
		// The day index is 0-based, so index 28 (the 29th) becomes 27 when February has 28 days.
		if (this.picker.dayWheel.getCurrentItem() >= daysInMonth) {
			//防止日超出当月天数
			this.picker.dayWheel.setCurrentIndex(daysInMonth-1);
		}
	}
}
