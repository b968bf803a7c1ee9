/*
 * Turns a distance in metres into display text, switching to kilometres at 1000 and formatting
 * them with StringUtil.formatDecimal.
 */
package com.lordatec.flynavi.common.util;

/**
 * Distance text as the route, navigation and search screens show it.
 */
public final class DistanceFormatter {
	/** Metres below 1 km, e.g. 850米; kilometres with at most one decimal above, e.g. 1.5公里. */
	public static String format(int meters) {
		if (meters < 1000) {
			return meters + "米";
		}
		// E.g. 12000 gives 12.0, which prints as 12公里.
		return StringUtil.formatDecimal(meters / 1000.0) + "公里";
	}
}
