package com.lordatec.flynavi.provider;

import java.util.ArrayList;

/**
 * A road type with the keywords of its road names.
 * 
 */
final class RoadTypeRule {
	final RoadTypeMatcher owner;
	private RoadType roadType;
	/**
	 * Construct rule instance with given RoadTypeMatcher and road type.
	 * 
	 * @param creator
	 */
	public RoadTypeRule(RoadTypeMatcher creator, RoadType behavior) {
		this.owner = creator;
		this.roadType = behavior;
	}
	/**
	 * Keywords about admin names.
	 */
	public ArrayList keywords;

	/**
	 * @return the roadType
	 */
	public final RoadType getRoadType() {
		return roadType;
	}

	@Override
	public final String toString() {
		return "[mRoadType]" + this.roadType;
	}
}
