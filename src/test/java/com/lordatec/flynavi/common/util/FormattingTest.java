/*
 * Checks the text formatters against fixed inputs: DistanceFormatter switches from metres to
 * kilometres at 1000, TimeUtils turns seconds into hours and minutes, and GeoUtils returns
 * great-circle metres with longitude passed before latitude. Each test is a plain static call with
 * no shared state.
 */
package com.lordatec.flynavi.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Distance and time texts of the route and search screens, and the geo distance they rest on.
 */
public class FormattingTest {

	@Test
	public void distancesShowMetresBelowOneKilometreAndKilometresAbove() {
		assertEquals("850米", DistanceFormatter.format(850));
		// 1500 gives one decimal ("1.5"), but 12000 gives "12" and not "12.0", so a whole number
		// of kilometres drops its decimal.
		assertEquals("1.5公里", DistanceFormatter.format(1500));
		assertEquals("12公里", DistanceFormatter.format(12000));
	}

	@Test
	public void durationsShowHoursAndMinutesWithAtLeastOneMinute() {
		// 170 s is cut down to 2 whole minutes. 45 s would cut down to 0, so it is raised to the
		// 1-minute floor.
		assertEquals("2分钟", TimeUtils.formatDuration(170));
		assertEquals("1分钟", TimeUtils.formatDuration(45));
		// 3725 s is 1 h 2 min 5 s: the seconds are dropped, and the minute unit shortens once
		// hours are shown. An exact hour, as in 3600, shows no minutes part.
		assertEquals("1小时2分", TimeUtils.formatDuration(3725));
		assertEquals("1小时", TimeUtils.formatDuration(3600));
	}

	@Test
	public void geoDistanceIsTheGreatCircleDistanceWithLongitudeFirst() {
		// Beijing to Shanghai is about 1068 km.
		double distance = GeoUtils.getDistanceMeters(116.3974, 39.9093, 121.4737, 31.2304);
		assertEquals(1068000, distance, 10000);
		// One degree of longitude is longer at the equator than at 60 degrees north.
		assertEquals(111319, GeoUtils.getDistanceMeters(0, 0, 1, 0), 10);
		// At 60 degrees north the cosine halves a degree of longitude: 111319 × 0.5 ≈ 55660.
		assertEquals(55660, GeoUtils.getDistanceMeters(0, 60, 1, 60), 10);
	}
}
