package com.lordatec.flynavi.common.util;

/**
 * One stretch of status 3 or higher: its start offset, its length, and its summed detail times as
 * weight.
 */
public final class ContinuousSegment {
	int	weight			= 0;
	int	fromStartDis	= 0;
	int	continuityDis	= 0;

	public final int getWeight() {
		return weight;
	}

	/**
	 * get the position from start on the route.
	 */
	public final int getFromStartDis() {
		return fromStartDis;
	}

	/**
	 * get continuity from this position.
	 */
	public final int getContinuityDis() {
		return continuityDis;
	}

	@Override
	public final String toString() {
		return "[fromStartDis]" + fromStartDis + "[continuityDis]" + continuityDis;
	}
}
