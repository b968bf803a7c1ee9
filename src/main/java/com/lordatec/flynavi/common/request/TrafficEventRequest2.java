/*
 * Builds a JSON POST body that asks for traffic events and turns the reply into an
 * EventListResponse. The province, city and sinceTime setters fill three nullable filters, which
 * buildEntity reads when the body is built. parseResponse lets ResponseParser.parse read the outer
 * status first. When that status is 1 it reads the "rm" object's sinceTime, its hpn count and its
 * "dts" array, turning each entry into a TrafficEventPOI. Every failure reaches the caller as a
 * CodedException, and the input stream is closed on every path.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.EventListResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.TrafficEventPOI;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public final class TrafficEventRequest2 extends PostRequest{

	private Integer province;
	
	private Integer city;
	
	private Long sinceTime = null;
	
	public TrafficEventRequest2() {
		super();
		this.province = null;
		this.city = null;
		this.sinceTime = null;
		this.setCommand("55");
	}

	@Override
	public final String getUrl() {
		return ApiUrls.GET_EVENT_URL;
	}
	
	@Override
	public final HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject param = new JSONObject();
			
			// Null sinceTime, province or city are left out of the body, because JSONObject.put
			// with null removes the key. A fresh request therefore sends {}.
			param.put("sinceTime", sinceTime);

			param.put("prv", province);
			param.put("cty", city);
			
			return new StringEntity(param.toString(), this.getCharset());
		} catch (Exception e) {
			// Any failure here, including a charset the StringEntity cannot encode, is logged and
			// then rethrown wrapped in a CodedException.
			e.printStackTrace();
			throw new CodedException(e);
		}
	}
	
	@Override
	public final ApiResponse parseResponse(InputStream source, String sourceName) throws CodedException {
		EventListResponse response = null;
		try {
			response = new EventListResponse();
			response.setCharset(sourceName);
			// 先解析一次json
			JSONObject json = ResponseParser.parse(source, response);
			// If the status is not 1 or "rm" is null, the response keeps only what
			// ResponseParser.parse filled, and its sinceTime, hpn and events stay unset.
			if(response.getStatus() == 1 && !json.isNull("rm")) {
				JSONObject rm = json.getJSONObject("rm");
				
				// sinceTime stays null when the server omits it, while a missing "hpn" becomes 0.
				response.setSinceTime(rm.isNull("sinceTime") ? null : rm.getLong("sinceTime"));
				response.setHpn(rm.isNull("hpn") ? 0 : rm.getInt("hpn"));
				// Events stay unset when "dts" is absent. If every entry lacks coordinates, the
				// list is set but empty.
				if(!rm.isNull("dts")) {
					JSONArray jsonArray = rm.getJSONArray("dts");
					int size = jsonArray.length();
					List<TrafficEventPOI> dlist = new ArrayList<TrafficEventPOI>();
					for(int i = 0; i < size; i++) {
						// An entry that is not a JSON object throws here and fails the whole
						// parse, so such an entry is never just skipped.
						JSONObject json2 = jsonArray.getJSONObject(i);
						
						// Both coordinates are required to build the POI. Every other field is
						// optional and becomes null when it is missing.
						Double lng = json2.isNull("ot") ? null : json2.getDouble("ot");
						Double lat = json2.isNull("at") ? null : json2.getDouble("at");
						// 没有坐标的事件跳过
						if(lng == null || lat == null) {
							continue;
						}
						
						TrafficEventPOI dpoi = new TrafficEventPOI(lng, lat);
						// A field that is present but not numeric makes getInt or getLong throw,
						// which fails the whole response and not just this event.
						dpoi.setTypeId(json2.isNull("typid") ? null : json2.getInt("typid"));
						dpoi.setSubTypeId(json2.isNull("subid") ? null : json2.getInt("subid"));
						dpoi.setNature(json2.isNull("nat") ? null : json2.getInt("nat"));
						dpoi.setEventId(json2.isNull("eventid") ? null : json2.getInt("eventid"));
						dpoi.setRadius(json2.isNull("rad") ? null : json2.getInt("rad"));
						dpoi.setStartTime(json2.isNull("stime") ? null : json2.getLong("stime"));
						dpoi.setEndTime(json2.isNull("etime") ? null : json2.getLong("etime"));
						dpoi.setAddress(json2.isNull("ads") ? null : json2.getString("ads"));
						dpoi.setContent(json2.isNull("cnt") ? null : json2.getString("cnt"));
						dpoi.setLenTime(json2.isNull("lentime") ? null : json2.getLong("lentime"));
						dpoi.setTitle(json2.isNull("title") ? null : json2.getString("title"));
						dpoi.setPriority(json2.isNull("evepri") ? null : json2.getInt("evepri"));
						// The list keeps the server's order, minus any entries that were skipped
						// for lacking coordinates.
						dlist.add(dpoi);
					}
					response.setEvents(dlist);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		} finally {
			// A failed close is only logged, so a response that was already parsed is still
			// returned.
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

	/**
	 * Passing null removes the filter, because buildEntity then leaves its key out of the body.
	 */
	public final void setProvince(Integer province) {
		this.province = province;
	}

	public final void setSinceTime(Long sinceTime) {
		this.sinceTime = sinceTime;
	}

	public final void setCity(Integer city) {
		this.city = city;
	}
}
