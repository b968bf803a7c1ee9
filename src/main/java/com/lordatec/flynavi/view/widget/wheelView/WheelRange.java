/*
 * Maps wheel indexes to the text of consecutive whole numbers, counting up from min.
 */
package com.lordatec.flynavi.view.widget.wheelView;

/**
 * The whole numbers from min to max, both included, as wheel items: index 0 is min.
 */
public final class WheelRange {
	private final int min;
	private final int max;

	public WheelRange(int min, int max) {
		this.min = min;
		this.max = max;
	}

	final int getCount() {
		// Example: 1 to 12 gives 12 items, and index 3 is "4". A min above max gives a count of
		// zero or less, which WheelView treats as empty.
		return max - min + 1;
	}

	final String getItem(int index) {
		return String.valueOf(min + index);
	}
}
