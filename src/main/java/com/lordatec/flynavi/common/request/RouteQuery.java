/*
 * Sends a start and an end coordinate pair with a plan type to the forecast-trend endpoint. The
 * reply becomes a road length plus a map from time label to predicted speed. Both points must be
 * set before buildEntity, since their coordinates are read directly. parseResponse checks two
 * levels of status: the outer one filled by ResponseParser and an inner "status" inside "rm".
 */
package com.lordatec.flynavi.common.request;

import android.text.TextUtils;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.http.result.RoadAnalyseResult;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.RTGeoPoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public final class RouteQuery extends PostRequest{

	private RTGeoPoint startPoint;
	
	private RTGeoPoint endPoint;
	
	private int planType;
	
	private String cityId1;
	
	private String cityId2;
	
	public RouteQuery() {
		super();
		this.setCommand("81");
	}

	@Override
	public final String getUrl() {
		return ApiUrls.GET_FORECAST_TREND_URL;
	}
	
	@Override
	public final HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject param = new JSONObject();
			
			// A null start or end point throws NullPointerException here, and the catch below
			// wraps it as a CodedException.
			param.put("x1", startPoint.getX());
			param.put("y1", startPoint.getY());
			param.put("x2", endPoint.getX());
			param.put("y2", endPoint.getY());
			param.put("planType", planType);
			
			// City ids are sent only when they are non-null and non-empty; otherwise those keys
			// are absent from the body.
			if(!TextUtils.isEmpty(cityId1))	{
				param.put("cityId1", cityId1);
			}
			if(!TextUtils.isEmpty(cityId2))	{
				param.put("cityId2", cityId2);
			}
			
			return new StringEntity(param.toString(), this.getCharset());
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		}
	}
	
	@Override
	public final ApiResponse parseResponse(InputStream source, String sourceName) throws CodedException {
		RoadAnalyseResult response = null;
		try {
			response = new RoadAnalyseResult();
			response.setCharset(sourceName);
			// 先解析一次json
			JSONObject json = ResponseParser.parse(source, response);
			// With an outer status of 1, "rm" and its "status" must both exist, or the thrown
			// JSONException is rethrown as a CodedException.
			if(response.getStatus() == 1) {
				// 获取请求的返回结果
				JSONObject rmResult = json.getJSONObject("rm");
				
				// 设置请求是否成功
				response.setSuccess(rmResult.getInt("status") == 1 ? true : false);
				// Road length and speeds are read only when the inner status is 1. Otherwise
				// success is false and this method never sets the map.
				if(response.isSuccess()) {
					// 获取道路分析的返回结果
					JSONObject result = rmResult.getJSONObject("result");
					// 设置道路长度
					response.setRoadLength(result.getLong("roadLength"));
					
					// 获取时间-预测速度数组
					JSONArray timeList = result.getJSONArray("timeList");
					
					int size = timeList.length();
					// A repeated "time" keeps the last speed: two entries at "08:00" with 30 and
					// 40 leave 40. The HashMap also drops the array order.
					Map<String, Double> timeSpeedMap = new HashMap<String, Double>();
					for(int i = 0; i < size; i++) {
						JSONObject object = timeList.getJSONObject(i);
						timeSpeedMap.put(object.getString("time"), object.getDouble("speed")); 
					}
					
					// 设置时间-预测速度map
					response.setTimeSpeedMap(timeSpeedMap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		} finally {
			if(source != null) {
				try {
					source.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}

	public final void setPlanType(int planType) {
		this.planType = planType;
	}

	public final void setStartPoint(RTGeoPoint startPoint) {
		this.startPoint = startPoint;
	}

	public final void setEndPoint(RTGeoPoint endPoint) {
		this.endPoint = endPoint;
	}

	public final void setCityId1(String cityId1) {
		this.cityId1 = cityId1;
	}

	public final void setCityId2(String cityId2) {
		this.cityId2 = cityId2;
	}
}
