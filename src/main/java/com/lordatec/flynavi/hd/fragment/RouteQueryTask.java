/*
 * Requests route details in the background for departures 10 and 20 minutes from now, then gives
 * the outcome to AnalyseRoadFragment. queryRoute stores both times on the fragment and calls
 * RouteServiceClient. A caught failure yields a null result and may set errorMessage.
 * onPostExecute passes the message and the result to showStartTimeResult.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.http.result.RouteDetailResponse;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.provider.RouteServiceClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class RouteQueryTask extends AsyncTask<Poi, Void, RouteDetailResponse> {

	/**
	 * Set only when a network or service failure is caught; stays null for a ServerException,
	 * which is reported by broadcast instead.
	 */
	private String errorMessage = null;
	
	final AnalyseRoadFragment fragment;
	
	RouteQueryTask(AnalyseRoadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	RouteQueryTask(AnalyseRoadFragment fragment, byte ignored) {
		this(fragment);
	}

	// 异步获取路线查询结果
	private RouteDetailResponse queryRoute(Poi... params) {
		try {
			// 取10分钟和20分钟之后两个时间点
			List<Date> dateList = new ArrayList<Date>(2);
			// 10 * 60 * 1000 = 600000 ms and 20 * 60 * 1000 = 1200000 ms ahead; both are also
			// written to the fragment's fields.
			fragment.firstDepartTime = new Date(System.currentTimeMillis() + 10 * 60 * 1000);
			dateList.add(fragment.firstDepartTime);
			fragment.secondDepartTime = new Date(System.currentTimeMillis() + 20 * 60 * 1000);
			dateList.add(fragment.secondDepartTime);
			RouteServiceClient client = new RouteServiceClient(fragment.getActivity());
			return client.requestRouteDetail(params[0], params[1], "", "",
					dateList, fragment.routeType);
		} catch(ServerException e) {
			// A server exception shows no text; a local broadcast with the passwordError action is
			// sent instead.
			errorMessage = null;
			e.printStackTrace();
			Context context = fragment.getActivity().getApplicationContext();
			Intent intent = new Intent("com.lordatec.flynavi.hd.passwordError");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} catch(FlynaviException e) {
			e.printStackTrace();
			errorMessage = fragment.getString(R.string.net_error_net);
		} catch(CodedException e) {
			e.printStackTrace();
			errorMessage = fragment.getString(R.string.analyse_road_service_error);
		}
		// Reached only after a caught exception, so a null result always means failure.
		return null;
	}

	@Override
	protected final RouteDetailResponse doInBackground(Poi... params) {
		return queryRoute(params);
	}

	@Override
	protected final void onPostExecute(RouteDetailResponse result) {
		super.onPostExecute(result);
		// The message and result are passed together; for a ServerException both are null.
		fragment.showStartTimeResult(errorMessage, result);
	}
}
