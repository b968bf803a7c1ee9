/*
 * Receives each new index after WheelView's setCurrentIndex has clamped it; setting the index it
 * already has is not reported.
 */
package com.lordatec.flynavi.view.widget.wheelView;

/**
 * Told the new index each time a wheel's current item changes.
 */
public interface WheelChangeListener {
	void onValueChanged(int index);
}
