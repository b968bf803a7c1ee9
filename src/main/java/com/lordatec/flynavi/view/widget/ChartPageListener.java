/*
 * Receives the index of a newly selected chart page along with the user flag.
 */
package com.lordatec.flynavi.view.widget;

public interface ChartPageListener {
	void onPageSelected(int page, boolean user);
}
