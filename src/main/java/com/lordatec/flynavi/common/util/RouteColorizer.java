/*
 * Turns a traffic summary into colored bar pieces, one TmcToolItem per detail in order, each
 * colored by its status and sized by its share of the total time.
 */
package com.lordatec.flynavi.common.util;

import com.lordatec.flynavi.model.RouteStatusInfo;
import com.lordatec.flynavi.model.TmcToolItem;
import com.lordatec.flynavi.model.TrafficSummary;

import java.util.ArrayList;
import java.util.List;

public final class RouteColorizer {
	/**
	 * corresponding colors list, indexed by status.
	 * <p>
	 * <ul>
	 * <lh>0-3</lh>
	 * <li>0: GRAY</li>
	 * <li>1: GREEN</li>
	 * <li>2: YELLOW</li>
	 * <li>3: RED</li>
	 * </ul>
	 */
	public static final int[]	    colors	  = { 0xffC7C7C7, 0xff1DE822, 0xffffde00,
			0xffDA1E10 };

	/**
	 * Get the colorizer of a route.
	 */
	public static List colorize(TrafficSummary summary, int totalLength) {
		List trafficInfoDetail = summary.getTrafficInfoDetail();
		boolean hasTrafficInfoDetail = trafficInfoDetail == null || trafficInfoDetail.isEmpty() ? false : true;
		// The total time is kept as a float so that each share below is a fraction rather than an
		// integer division.
		float duration = 0.0F;
		if (hasTrafficInfoDetail) {
			for (int i = 0, s = trafficInfoDetail.size(); i < s; i++) {
				duration += ((RouteStatusInfo) trafficInfoDetail.get(i)).getTotalTime();
			}
		}
		
		List trafficToolItems = new ArrayList();
		hasTrafficInfoDetail = trafficInfoDetail == null || trafficInfoDetail.isEmpty() ? false : true;
		if (hasTrafficInfoDetail) {
			for (int i = 0, s = trafficInfoDetail.size(); i < s; i++) {
				RouteStatusInfo detail = (RouteStatusInfo) trafficInfoDetail.get(i);
				int status = detail.getStatus();
				int time = detail.getTotalTime();
				TmcToolItem item = new TmcToolItem();
				item.setColor(colors[status]);
				// Length follows time, not distance: details of 30 and 10 time units over a
				// totalLength of 400 give lengths of 300 and 100.
				item.setLength(time / duration * totalLength);
				trafficToolItems.add(item);
			}
		}
		// With no details, the returned list is empty.
		return trafficToolItems;
	}
}
