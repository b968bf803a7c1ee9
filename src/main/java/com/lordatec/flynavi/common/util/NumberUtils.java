/*
 * Pads a number for clock-style display; negatives and values of 10 or more print unchanged, e.g.
 * -5.
 */
package com.lordatec.flynavi.common.util;

/**
 * Number formatting helpers.
 */
public final class NumberUtils {
	/** The value with at least two digits, e.g. 07. */
	public static String formatTwoDigits(int value) {
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}
}
