/*
 * Builds TrafficSummary objects from navigation routes and guide steps, and scans a summary for
 * congested stretches. summarizeRoute calls summarizeSection once per guide step. Each step yields
 * one RouteStatusInfo per sub-section, or a single status-0 item when it has none. The items are
 * collected in route order, neighbours of equal status are optionally joined through mergeItems,
 * and buildSummary wraps the result. Separately, an instance keeps the summary passed to
 * setSummary and the ContinuousSegment list computed from it, which getSegments returns.
 */
package com.lordatec.flynavi.common.util;

import com.lordatec.flynavi.model.DistanceDescribe;
import com.lordatec.flynavi.model.GuideStep;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RouteStatusInfo;
import com.lordatec.flynavi.model.SubSection;
import com.lordatec.flynavi.model.TrafficSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class RouteSummaryBuilder {
	/**
	 * Holds the last summary given to setSummary. getSegments returns null while this is null,
	 * even if segments still holds an older list.
	 */
	private TrafficSummary	summary	 = null;
	/**
	 * ContinuousSegment items built by setSummary, in route order. This is null when the summary
	 * has no details.
	 */
	private ArrayList		segments	= null;

	/**
	 * Build a summary from scratch.
	 * 
	 * @param totalDistance
	 *            total distance
	 * @param totalTime
	 *            total time
	 * @param details
	 *            traffic information details
	 * @return summary object
	 */
	private static TrafficSummary buildSummary(int totalDistance, long totalTime, List details) {
		TrafficSummary summary = new TrafficSummary();
		// The traffic count is distance divided by time, rounded by MathUtil: a distance of 1200
		// over a time of 100 gives 12.
		summary.setTrafficCount(MathUtil.round(totalDistance * 1.0F / totalTime));
		summary.setTotalDistance(totalDistance);
		summary.setTotalTime(totalTime);
		summary.setName(TimeUtils.currentTimeText());
		summary.setTrafficInfoDetail(details);
		return summary;
	}

	/**
	 * Build a summary for an entire route : summarized by route directly.
	 */
	public static TrafficSummary summarize(NaviRoute route) {
		// No detail items are attached, so colorize on such a summary returns an empty list.
		return buildSummary(route.getTotalDistance(), route.getTotalTime(), null);
	}
	
	/**
	 * Build a summary for a route from the summaries of its steps, optionally
	 * joining neighbouring items of the same status.
	 */
	public static TrafficSummary summarizeRoute(NaviRoute route, boolean joinContinuousByColor, boolean sumBySection) {
		int routeTotalDis = route.getTotalDistance();
		int routeTotalTime = route.getTotalTime();
		int sumTotalDis = 0;
		long sumTotalTime = 0;
		
		ArrayList summaries = new ArrayList();
		int totalDistance = route.getTotalDistance();
		
		Collection steps = route.getGuideSteps();
		boolean hasSteps = steps == null || steps.isEmpty() ? false : true;
		if (hasSteps) {
			int disSum = 0;
			for (int j = 0, s = steps.size(); j < s; j++) {
				GuideStep step = (GuideStep) route.getGuideSteps().get(j);
				// The second argument is the distance from this step's start to the route end. For
				// a route of 1000 whose first step is 300 long, step one gets 1000 and step two
				// gets 700.
				TrafficSummary summary = summarizeSection(step, totalDistance - disSum);
				summaries.add(summary);
				disSum += step.getDistance();
			}
		}
		
		List summaryItems = new ArrayList();
		boolean hasSummaries = summaries.isEmpty() ? false : true;
		if (hasSummaries) {
			for (Iterator iterator = summaries.iterator(); iterator.hasNext();) {
				TrafficSummary summary = (TrafficSummary) iterator.next();
				// The totals are summed from the step summaries, and each step summary already
				// totals its own sub-sections, or the step itself when it has none.
				sumTotalDis += summary.getTotalDistance();
				sumTotalTime += summary.getTotalTime();
				summaryItems.addAll(summary.getTrafficInfoDetail());
			}
		}
		
		if (joinContinuousByColor) {
			summaryItems = mergeItems(summaryItems);
		}
		
		// Sectional totals are used only when requested and nonzero. Otherwise the route's own
		// distance and time are kept, so a route whose steps sum to 0 still carries its reported
		// totals.
		return sumBySection && sumTotalDis > 0 ? buildSummary(sumTotalDis, sumTotalTime, summaryItems) : buildSummary(routeTotalDis, routeTotalTime, summaryItems) ;
	}

	/**
	 * Build a summary for a single step.
	 */
	public static TrafficSummary summarizeSection(GuideStep step) {
		// With -1 as the remaining distance, every computed left distance clamps to 0, as long as
		// the distances are not negative.
		return summarizeSection(step, -1);
	}
	
	private static TrafficSummary summarizeSection(GuideStep step, int totalDis) {
		int totalDistance = step.getDistance();
		int totalTime = step.getTime();
		int stepNo = step.getStepNo();
		List subSections = step.getSubSections();
		List details = new ArrayList();
		RouteStatusInfo statusInfo = null;
		DistanceDescribe ds = null;
		TrafficSummary summary = null;
		boolean hasSubSections = subSections == null || subSections.isEmpty() ? false : true;
		if (hasSubSections) {
			int subSectionCount = subSections.size();
			int leftDis = 0;
			int sectionTotalDis = 0;
			int sectionTotalTime = 0;
			for (int i = 0; i < subSectionCount; i++) {
				SubSection subSection = (SubSection) subSections.get(i);
				int disLength = subSection.getDistance();
				int timeLength = subSection.getTime();
				// leftDis is the distance covered through the end of this sub-section, so dis is
				// what remains of the route after it. With totalDis 1000 and sub-sections of 100
				// and 200, the left distances are 900 and 700.
				leftDis += disLength;
				sectionTotalDis += disLength;
				sectionTotalTime += timeLength;
				int dis = totalDis - leftDis;
				// The value is clamped so a remaining distance never goes negative, as happens
				// when totalDis is -1 or shorter than the covered distance.
				if (dis < 0) {
					dis = 0;
				}
				ds = createStepInfo(stepNo, stepNo, disLength, 0);
				ds.setLeftDistance(dis);
				int status = subSection.getStatus();
				statusInfo = new RouteStatusInfo();
				statusInfo.setStatus(status);
				statusInfo.setTotalTime(timeLength);
				statusInfo.setDistanceDescribe(ds);
				details.add(statusInfo);
			}
			// The section totals come from its sub-sections, not from the step's own distance and
			// time.
			summary = buildSummary(sectionTotalDis, sectionTotalTime, details);
		} else {
			// Without sub-sections, the whole step becomes one item of status 0, which
			// RouteColorizer draws in gray.
			int dis = totalDis - totalDistance;
			if (dis < 0) {
				dis = 0;
			}
			DistanceDescribe ds2;
			ds2 = createStepInfo(stepNo, stepNo, totalDistance, dis);
			statusInfo = new RouteStatusInfo();
			statusInfo.setStatus(0);
			statusInfo.setTotalTime(totalTime);
			statusInfo.setDistanceDescribe(ds2);
			ds2.setLeftDistance(dis);
			details.add(statusInfo);
			summary = buildSummary(totalDistance, totalTime, details);
		}
		return summary;
	}

	private static DistanceDescribe createStepInfo(int fromStep, int toStep, int totalDistance, int totalTime) {
		// Every caller sets the left distance separately, through setLeftDistance, after this
		// returns.
		DistanceDescribe ds = new DistanceDescribe();
		ds.setFromStep(fromStep);
		ds.resetStart();
		ds.setToStep(toStep);
		ds.setTotalTime(totalTime);
		ds.setTotalDistance(totalDistance);
		ds.refresh();
		return ds;
	}
	
	/**
	 * Merge neighbouring items that share the same status into one item.
	 */
	private static List mergeItems(List _summaryItems) {
		// A null list, or one of zero or one item, is returned as the same object. Longer input
		// yields a new list.
		if (_summaryItems == null || _summaryItems.size() <= 1) return _summaryItems;
		
		List summaries = new ArrayList();
		int itemCount = _summaryItems.size();
		// first item of the group currently being merged
		RouteStatusInfo currStatusInfo = null;
		int index = 0;
		// These are the running time and distance totals of the group currently being merged.
		int statusSumTotalTime = 0;
		int statusSumTotalDis = 0;
		
		// For example, distances of 100, 150 and 80 with statuses 1, 1 and 3 produce a status-1
		// item of 250 followed by a status-3 item of 80.
		while (index < itemCount) {
			RouteStatusInfo statusInfo = (RouteStatusInfo) _summaryItems.get(index);
			int totalTime = statusInfo.getTotalTime();
			int itemTotalDis = statusInfo.getDistanceDescribe().getTotalDistance();
			
			if (currStatusInfo == null) {
				statusSumTotalTime += totalTime;
				statusSumTotalDis += itemTotalDis;
			} else {
				RouteStatusInfo previousRouteStatusInfo = (RouteStatusInfo) _summaryItems.get(index - 1);
				
				// When the status is the same, the item joins the group. Reassigning statusInfo
				// keeps currStatusInfo on the group's first item once the loop's last line runs.
				if (currStatusInfo.getStatus() == statusInfo.getStatus()) {
					statusSumTotalDis += itemTotalDis;
					statusSumTotalTime += totalTime;
					
					// If the input ends inside a group, the group is emitted here. It spans from
					// the first item's fromStep to this item's toStep, with a left distance of 0.
					if (index == itemCount - 1) {
						int fromStep = currStatusInfo.getDistanceDescribe().getFromStep();
						DistanceDescribe describe = createStepInfo(fromStep, statusInfo.getDistanceDescribe().getToStep(), statusSumTotalDis, 0);
						describe.setLeftDistance(0);
						
						int status = statusInfo.getStatus();
						RouteStatusInfo mergedInfo = new RouteStatusInfo();
						mergedInfo.setStatus(status);
						mergedInfo.setTotalTime(statusSumTotalTime);
						mergedInfo.setDistanceDescribe(describe);
						summaries.add(mergedInfo);
						
						statusInfo = currStatusInfo;
					} else {
						statusInfo = currStatusInfo;
					}
				} else if (currStatusInfo.getStatus() != statusInfo.getStatus()) {
					// A status change closes the previous group. The merged item runs from the
					// group's first fromStep to the preceding item's toStep, takes that item's
					// status and left distance, and carries the summed distance and time.
					int fromStep = currStatusInfo.getDistanceDescribe().getFromStep();
					int toStep = previousRouteStatusInfo.getDistanceDescribe().getToStep();
					DistanceDescribe describe = createStepInfo(fromStep, toStep, statusSumTotalDis, 0);
					describe.setLeftDistance(previousRouteStatusInfo.getDistanceDescribe().getLeftDistance());
					
					int summaryStatus = previousRouteStatusInfo.getStatus();
					RouteStatusInfo mergedInfo = new RouteStatusInfo();
					mergedInfo.setStatus(summaryStatus);
					mergedInfo.setTotalTime(statusSumTotalTime);
					mergedInfo.setDistanceDescribe(describe);
					summaries.add(mergedInfo);
					
					// A differing last item is emitted on its own, with a left distance of 0.
					if (index == itemCount - 1) {
						int fromStep2 = statusInfo.getDistanceDescribe().getFromStep();
						int toStep2 = statusInfo.getDistanceDescribe().getToStep();
						int totalDistance = statusInfo.getDistanceDescribe().getTotalDistance();
						DistanceDescribe describe2 = createStepInfo(fromStep2, toStep2, totalDistance, 0);
						describe2.setLeftDistance(0);
						
						int status2 = statusInfo.getStatus();
						int totalTime2 = statusInfo.getTotalTime();
						RouteStatusInfo lastInfo = new RouteStatusInfo();
						lastInfo.setStatus(status2);
						lastInfo.setTotalTime(totalTime2);
						lastInfo.setDistanceDescribe(describe2);
						summaries.add(lastInfo);
					}
					
					// The totals restart from this item, which becomes the first item of the next
					// group.
					statusSumTotalDis = statusInfo.getDistanceDescribe().getTotalDistance();
					statusSumTotalTime = statusInfo.getTotalTime();
				} else {
					statusInfo = currStatusInfo;
				}
			}
			
			index++;
			currStatusInfo = statusInfo;
		}
		
		return summaries;
	}
	
	/**
	 * Build a summary for an entire step.
	 */
	public static TrafficSummary summarizeTotals(GuideStep step) {
		// Like summarize, this carries only totals and no detail items.
		return buildSummary(step.getDistance(), step.getTime(), null);
	}



	/**
	 * Obtain segments information of the route. It will be null if no
	 * summary is set.
	 * 
	 * @return segments information
	 */
	public final ArrayList getSegments() {
		return summary == null || segments == null ? null : segments;
	}

	/**
	 * Set the summary and collect the continuous stretches of its details
	 * whose status is 3 or higher and whose length is at least 200. Segments
	 * are dropped if the summary has no details.
	 */
	public final void setSummary(TrafficSummary trafficSummary) {
		// A null summary leaves segments untouched, but getSegments then returns null.
		summary = trafficSummary;
		if (summary != null) {
			Collection summaryDetails = summary.getTrafficInfoDetail();
			boolean hasSummaryDetails = summaryDetails == null || summaryDetails.isEmpty() ? false : true;
			if (!hasSummaryDetails) {
				this.segments = null;
			} else {
				ArrayList segmentList = new ArrayList();

				List trafficInfoDetails = summary.getTrafficInfoDetail();
				int detailCount = trafficInfoDetails.size();

				int totalDis = 0; // total distance passed
				int continuityDis = 0; // continuous distance with status 3 or higher
				int weight = 0;
				// thiswait is true while scanning inside a run of details whose status is 3 or
				// higher. weight adds up the time of that run's details.
				boolean thiswait = false;
				for (int i = 0; i < detailCount; i++) {
					RouteStatusInfo detail = (RouteStatusInfo) trafficInfoDetails.get(i);
					int detailDis = detail.getDistanceDescribe().getTotalDistance();
					int detailStatus = detail.getStatus();
					int detailTotalTime = detail.getTotalTime();
					totalDis += detailDis;
					// Outside a run, a status of 3 or higher opens a new run with this detail's
					// distance and time.
					if (thiswait == false) {
						if (detailStatus >= 3) {
							thiswait = true;
							continuityDis += detailDis;
							weight += detailTotalTime;
						}
					} else {
						if (detailStatus >= 3) {
							continuityDis += detailDis;
							weight += detailTotalTime;
						} else {
							// reset
							if (continuityDis >= 200) {
								// Only runs of at least 200 are kept. totalDis already includes
								// the detail that ended the run, so the run starts at totalDis
								// minus that detail minus the run. Distances of 100, 150, 100 and
								// 50 with statuses 1, 3, 3 and 1 give one segment starting at 100
								// with length 250.
								ContinuousSegment segment = new ContinuousSegment();
								segment.fromStartDis = totalDis - detailDis - continuityDis;
								segment.continuityDis = continuityDis;
								segment.weight = weight;
								segmentList.add(segment);
							}
							// Shorter runs are dropped, and every counter resets for the next run.
							continuityDis = 0;
							thiswait = false;
							weight = 0;
						}
					}

					// 如果符合耗时统计，但是因为是traffic配置的最后一段，则为它计算
					if (i == trafficInfoDetails.size() - 1) {
						// A run still open at the last detail is closed here. Because that detail
						// belongs to the run, the run starts at totalDis minus the run length.
						if (thiswait == true) {
							if (continuityDis >= 200) {
								ContinuousSegment segment = new ContinuousSegment();
								/* 当前处于连续状态的段落，是从head开始有距离计算结果的段落
								 * totalDis 是全长， continuityDis是连续的一段距离，求得连续段的开始处的距离值segment.fromStartDis，从最前开始写
								 */
								segment.fromStartDis = totalDis - continuityDis;
								segment.continuityDis = continuityDis;
								segment.weight = weight;
								segmentList.add(segment);
							}
							continuityDis = 0;
							thiswait = false;
						}
					}
				}
				// The list is empty when no run reaches 200.
				segments = segmentList;
			}
		}
	}
}
