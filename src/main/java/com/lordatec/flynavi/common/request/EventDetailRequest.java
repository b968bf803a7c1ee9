/*
 * Asks the server for the details of one traffic event by its id and maps the reply into a
 * TrafficEventDetail attached to the response. setEventId must supply the id before buildEntity
 * writes it into a JSON body. parseResponse lets ResponseParser read the shared status, then
 * copies six text fields out of "rm".
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.EventDetailResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.TrafficEventDetail;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class EventDetailRequest extends PostRequest{

	private Integer eventId;
	
	public EventDetailRequest() {
		super();
		this.setCommand("56");
	}

	@Override
	public final String getUrl() {
		return ApiUrls.GET_EVENT_DETAIL_URL;
	}

	@Override
	public final HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject param = new JSONObject();
			
			// With org.json, putting a null value removes the key, so an unset eventId sends a
			// body without "eventid".
			param.put("eventid", eventId);
			
			return new StringEntity(param.toString(), this.getCharset());
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		}
	}

	@Override
	public final ApiResponse parseResponse(InputStream source, String sourceName) throws CodedException {
		EventDetailResponse response = null;
		try {
			response = new EventDetailResponse();
			response.setCharset(sourceName);
			// 先解析一次json
			JSONObject json = ResponseParser.parse(source, response);
			// A null or absent "rm" leaves the event detail unset instead of throwing, so a caller
			// can see a status of 1 with no detail.
			if(response.getStatus() == 1 && !json.isNull("rm")) {
				JSONObject rm = json.getJSONObject("rm");
				TrafficEventDetail detail = new TrafficEventDetail();
				// Each field is null when its key is missing or JSON null, so a partial "rm" still
				// produces a detail object.
				detail.setDescription(rm.isNull("desc") ? null : rm.getString("desc"));
				detail.setRoadAttribute(rm.isNull("attr") ? null : rm.getString("attr"));
				detail.setDetail(rm.isNull("detail") ? null : rm.getString("detail"));
				detail.setWeiboContent(rm.isNull("wbcnt") ? null : rm.getString("wbcnt"));
				detail.setWeixinContent(rm.isNull("mmscnt") ? null : rm.getString("mmscnt"));
				detail.setSmsContent(rm.isNull("smscnt") ? null : rm.getString("smscnt"));
				
				response.setEventDetail(detail);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		} finally {
			// Closing happens in finally, whether parsing succeeded or threw.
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

	public final void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

}
