/*
 * Null-tolerant emptiness checks and parsing, a width measure for mixed Chinese and ASCII text,
 * one-decimal formatting and joining of string arrays.
 */
package com.lordatec.flynavi.common.util;

import java.text.DecimalFormat;

/**
 * String helpers.
 */
public final class StringUtil {
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence text) {
		return !isEmpty(text);
	}

	/** The number in text, or defaultValue when text is not a whole number. */
	public static int parseInt(String text, int defaultValue) {
		try {
			// A null text throws NullPointerException on trim, which the catch turns into
			// defaultValue, as it does NumberFormatException; e.g. " 42 " gives 42 and "4.2" gives
			// defaultValue.
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/** The number in text, or 0 when text is not a whole number. */
	public static int toInt(String text) {
		return parseInt(text, 0);
	}

	/** Display length: characters beyond ASCII, such as Chinese ones, count twice. */
	public static int getLength(String text) {
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			// E.g. "北京A" gives 2 + 2 + 1 = 5.
			length += text.charAt(i) < 0x80 ? 1 : 2;
		}
		return length;
	}

	/** The value with at most one decimal, e.g. 1.5 or 12. */
	public static String formatDecimal(double value) {
		// The pattern 0.# rounds to one decimal and drops a zero fraction, e.g. 12.0 prints as 12.
		return new DecimalFormat("0.#").format(value);
	}

	public static String join(String[] parts, String separator) {
		StringBuilder sb = new StringBuilder();
		// An empty array gives an empty string; a null element is appended as "null".
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(parts[i]);
		}
		return sb.toString();
	}
}
