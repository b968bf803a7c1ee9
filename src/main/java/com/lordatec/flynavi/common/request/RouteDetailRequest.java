/*
 * Asks how long one route from startPoint to endPoint takes for several departure times.
 * buildEntity sends both points, the plan type, the city ids if present, and the times in epoch
 * milliseconds. parseResponse maps each returned time back into a table of durations keyed by
 * Date. Every setter except the city ids must run first, because a null point or departure list
 * fails inside the try and comes back as a CodedException.
 */
package com.lordatec.flynavi.common.request;

import android.text.TextUtils;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.http.result.RouteDetailResponse;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.RTGeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询不同出发时间走同一路线的预计用时
 */
public final class RouteDetailRequest extends PostRequest {
	private RTGeoPoint startPoint;
	private RTGeoPoint endPoint;
	private String cityId1;
	private String cityId2;
	/**
	 * The departure times, as Dates.
	 */
	private List passPoints;
	private int planType;

	public void setStartPoint(RTGeoPoint startPoint) {
		this.startPoint = startPoint;
	}

	public void setEndPoint(RTGeoPoint endPoint) {
		this.endPoint = endPoint;
	}

	public void setCityId1(String cityId1) {
		this.cityId1 = cityId1;
	}

	public void setCityId2(String cityId2) {
		this.cityId2 = cityId2;
	}

	public void setPassPoints(List passPoints) {
		this.passPoints = passPoints;
	}

	public void setPlanType(int planType) {
		this.planType = planType;
	}

	@Override
	public String getUrl() {
		return ApiUrls.GET_FORECAST_TIMES_URL;
	}

	@Override
	public HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject json = new JSONObject();
			json.put("x1", startPoint.getX());
			json.put("y1", startPoint.getY());
			json.put("x2", endPoint.getX());
			json.put("y2", endPoint.getY());
			json.put("planType", planType);
			// An empty or null city id leaves its key out, so no blank value is sent.
			if (!TextUtils.isEmpty(cityId1)) {
				json.put("cityId1", cityId1);
			}
			if (!TextUtils.isEmpty(cityId2)) {
				json.put("cityId2", cityId2);
			}
			JSONArray times = new JSONArray();
			// Each element must be a Date; anything else throws ClassCastException, which is
			// wrapped like every other failure. The list order is kept in the times array.
			for (Object time : passPoints) {
				times.put(((Date) time).getTime());
			}
			json.put("times", times);
			return new StringEntity(json.toString(), getCharset());
		} catch (Exception e) {
			throw new CodedException(e);
		}
	}

	/**
	 * rm is {"status":1,"result":[{"time":departure ms,"duration":seconds}]}; the table is keyed by
	 * the departure Dates.
	 */
	@Override
	public ApiResponse parseResponse(InputStream in, String charset) throws CodedException {
		RouteDetailResponse response = new RouteDetailResponse();
		response.setCharset(charset);
		try {
			JSONObject json = ResponseParser.parse(in, response);
			if (response.getStatus() == 1) {
				JSONObject rm = json.getJSONObject("rm");
				// There are two levels of status: envelope status 1 means the call worked, and
				// rm.status 1 means a forecast exists. With any other rm.status, isSuccess is
				// false and the table stays unset.
				response.setSuccess(rm.getInt("status") == 1);
				if (response.isSuccess()) {
					JSONArray result = rm.getJSONArray("result");
					Map<Date, Long> table = new HashMap<Date, Long>();
					for (int i = 0; i < result.length(); i++) {
						JSONObject item = result.getJSONObject(i);
						// Date equality compares milliseconds, so a caller can look up a duration
						// with the same Date it put in passPoints when the server echoes that
						// time. If a time repeats, the last duration wins.
						table.put(new Date(item.getLong("time")), Long.valueOf(item.getLong("duration")));
					}
					response.setDepartTimeTable(table);
				}
			}
		} catch (Exception e) {
			throw new CodedException(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
}
