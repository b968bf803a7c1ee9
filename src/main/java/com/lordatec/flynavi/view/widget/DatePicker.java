/*
 * Date picker made of three WheelViews for year, month and day, inflated from a layout. setDate
 * sets their ranges and positions, and the getters turn wheel indexes back into a 1-based date.
 * The year wheel covers minYear to maxYear, and the day wheel's length is the Calendar's actual
 * maximum for the month being set. Year and month change listeners are attached on each setDate
 * call.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.wheelView.WheelRange;
import com.lordatec.flynavi.view.widget.wheelView.WheelView;

import java.util.Calendar;

public class DatePicker extends LinearLayout {

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    /**
     * Year wheel index 0 maps to this year; package-private so same-package code can convert
     * between indexes and years.
     */
    static int minYear = 1900;
    private static int maxYear = 2100;
    private int padding;

    Calendar calendar;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = 0;
        yearWheel = null;
        monthWheel = null;
        dayWheel = null;
        calendar = Calendar.getInstance();
        LayoutInflater.from(context).inflate(R.layout.view_date_picker, this, true);
        // 15 dp converted to pixels for this display, truncated to int and copied into each
        // wheel's padding.
        final float defaultDensity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        int density = (int) defaultDensity;
        padding = density;
        this.setDate(1970, 1, 1);
    }

    public final int getYear() {
        // Wheel index plus minYear, so index 0 gives 1900.
        return this.yearWheel.getCurrentIndex() + minYear;
    }

    /**
     * Set date
     * @param year Year
     * @param month Month
     * @param day Day
     */
    public final void setDate(int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        // month is 1-based here, Calendar.MONTH is 0-based
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        yearWheel = (WheelView) findViewById(R.id.year);
        yearWheel.setRange(new WheelRange(minYear, maxYear));
        yearWheel.setLabel("年");
        // The index is the offset from minYear, so the year is expected to lie within
        // minYear..maxYear.
        yearWheel.setCurrentIndex(year - minYear);
        yearWheel.padding = padding;

        monthWheel = (WheelView) findViewById(R.id.month);
        monthWheel.setRange(new WheelRange(1, 12));
        monthWheel.setLabel("月");
        // Month and day wheels store 0-based indexes of 1-based values: month 12 is index 11, and
        // day 31 is index 30.
        monthWheel.setCurrentIndex(month - 1);
        monthWheel.padding = padding;

        dayWheel = (WheelView) findViewById(R.id.day);
        // Uses the calendar fields set above, so a 30-day month yields a day wheel of 1..30.
        dayWheel.setRange(new WheelRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayWheel.setLabel("日");
        dayWheel.setCurrentIndex(day - 1);
        dayWheel.padding = padding;

        // New listener objects, each holding this picker, are created and set on every call.
        YearChangeListener yearListener = new YearChangeListener(this);
        MonthChangeListener monthListener = new MonthChangeListener(this);

        yearWheel.setOnChangeListener(yearListener);
        monthWheel.setOnChangeListener(monthListener);

    }

    public final int getMonth() {
        // Converts the 0-based index back to the 1-based month.
        return monthWheel.getCurrentIndex() + 1;
    }

    public final int getDay() {
        return dayWheel.getCurrentIndex() + 1;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }
}
