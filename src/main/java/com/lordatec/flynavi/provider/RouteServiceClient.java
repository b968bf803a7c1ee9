package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.request.RouteDetailRequest;
import com.lordatec.flynavi.common.request.RouteQuery;
import com.lordatec.flynavi.common.http.result.RoadAnalyseResult;
import com.lordatec.flynavi.common.http.result.RouteDetailResponse;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.model.RTGeoPoint;

import java.util.List;

public final class RouteServiceClient {

	private Context context = null;

	public RouteServiceClient(Context context) {
		// Holds the application context, so the client does not keep the caller's context alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * Request route detail by sending start,end and pass points.
	 * 
	 * @param startLoc starting point
	 * @param endLoc ending point
	 * @param startCode start city id
	 * @param endCode end city id
	 * @param passPoints pass points
	 * @param planIdx route query parameter
	 * @return detail info of route
	 * @throws FlynaviException
	 */
	public final RouteDetailResponse requestRouteDetail(
			final RTGeoPoint startLoc, final RTGeoPoint endLoc,
			final String startCode, final String endCode,
			final List passPoints, final int planIdx) throws FlynaviException,
			CodedException {
		final RouteDetailRequest request = new RouteDetailRequest();
		request.setStartPoint(startLoc);
		request.setEndPoint(endLoc);
		request.setCityId1(startCode);
		request.setCityId2(endCode);
		request.setPassPoints(passPoints);
		// planIdx is sent unchanged as the plan type.
		request.setPlanType(planIdx);

		// No status check is made here, unlike RouteShareProvider. The response is returned as
		// received, so callers must check for null and for its status.
		final RouteDetailResponse response = (RouteDetailResponse) new NetRequestProvider(
				context).requestWithRelogin(request);

		return response;
	}

	/**
	 * Request road and traffic indexes for the searched route.
	 * 
	 * @param startLoc starting point
	 * @param endLoc ending point
	 * @param startCode start city id
	 * @param endCode end city id
	 * @param planIdx route query parameter
	 * @return road indexes
	 * @throws FlynaviException
	 */
	public final RoadAnalyseResult requestRouteOverview(
			final RTGeoPoint startLoc, final RTGeoPoint endLoc,
			final String startCode, final String endCode, final int planIdx)
			throws FlynaviException, CodedException {
		final RouteQuery request = new RouteQuery();
		request.setStartPoint(startLoc);
		request.setEndPoint(endLoc);
		request.setCityId1(startCode);
		request.setCityId2(endCode);
		// planIdx is sent unchanged as the plan type.
		request.setPlanType(planIdx);

		// This response is also returned without a status check; callers must handle null and
		// failure statuses.
		final RoadAnalyseResult response = (RoadAnalyseResult) new NetRequestProvider(
				context).requestWithRelogin(request);

		return response;
	}
}
