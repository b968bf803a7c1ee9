/*
 * Builds a small NaviRoute from GuideSteps made of SubSections with set traffic statuses. It
 * checks that RouteSummaryBuilder.summarizeRoute joins consecutive sections of one status into a
 * single RouteStatusInfo, even across a step boundary, and sums their distance and time. The
 * helpers keep each step's length and time equal to the sum of its sections, so the route's
 * figures agree at every level.
 */
package com.lordatec.flynavi.common.util;

import static org.junit.Assert.assertEquals;

import com.lordatec.flynavi.model.GuideStep;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RouteStatusInfo;
import com.lordatec.flynavi.model.SubSection;
import com.lordatec.flynavi.model.TrafficSummary;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The traffic summary of a planned route, as the route plan screen colours it.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteSummaryBuilderTest {

	/**
	 * Makes a section with the given length in metres, time in seconds and traffic status; the
	 * first constructor argument stays 0.
	 */
	private static SubSection section(int length, int time, int status) {
		SubSection section = new SubSection(0, length, time);
		section.setStatus(status);
		return section;
	}

	/**
	 * The step's length and time are summed from its sections rather than passed in, so a step can
	 * never disagree with its own sections.
	 */
	private static GuideStep step(int index, SubSection... sections) {
		GuideStep step = new GuideStep();
		step.setSegIndex(index);
		int length = 0;
		int time = 0;
		for (SubSection section : sections) {
			length += section.getDistance();
			time += section.getTime();
		}
		step.setLength(length);
		step.setTime(time);
		step.setSubSections(Arrays.asList((Object[]) sections));
		return step;
	}

	@Test
	public void neighbouringSectionsOfOneStatusAreJoinedAcrossSteps() {
		NaviRoute route = new NaviRoute(1);
		route.setLength(1000);
		route.setTime(100);
		// Statuses 1,1 | 1,3: the first three sections, 200+300+100 = 600 m and 20+30+10 = 60 s,
		// form one run of status 1 across the step boundary. The 400 m section of status 3 forms a
		// second run.
		route.setGuideSteps(Arrays.asList(step(0, section(200, 20, 1), section(300, 30, 1)),
				step(1, section(100, 10, 1), section(400, 40, 3))));

		TrafficSummary summary = RouteSummaryBuilder.summarizeRoute(route, true, false);

		// The total is the route's own length of 1000, which here equals the sum of all sections.
		assertEquals(1000, summary.getTotalDistance());
		// 1000 m in 100 s
		assertEquals(10, summary.getTrafficCount());
		List details = summary.getTrafficInfoDetail();
		assertEquals(2, details.size());
		RouteStatusInfo smooth = (RouteStatusInfo) details.get(0);
		RouteStatusInfo jammed = (RouteStatusInfo) details.get(1);
		assertEquals(1, smooth.getStatus());
		assertEquals(600, smooth.getDistanceDescribe().getTotalDistance());
		assertEquals(60, smooth.getTotalTime());
		assertEquals(3, jammed.getStatus());
		assertEquals(400, jammed.getDistanceDescribe().getTotalDistance());
	}
}
