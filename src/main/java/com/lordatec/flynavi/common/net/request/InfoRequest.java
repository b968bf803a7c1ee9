/*
 * Asks for the offline map of one id: buildEntity sends {"id":id}, and parseResponse turns the
 * reply into an InfoResponse carrying a version and a download url. setId must be called before
 * the request is built, because the body reads the field at that point; an id that was never set
 * goes out as 0.
 */
package com.lordatec.flynavi.common.net.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.InfoResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.request.ApiUrls;
import com.lordatec.flynavi.common.request.PostRequest;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 获取离线地图的信息
 */
public final class InfoRequest extends PostRequest {
	private int id;

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getUrl() {
		return ApiUrls.GET_OFFLINE_MAP_URL;
	}

	@Override
	public HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject json = new JSONObject();
			json.put("id", id);
			return new StringEntity(json.toString(), getCharset());
		} catch (Exception e) {
			throw new CodedException(e);
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String charset) throws CodedException {
		InfoResponse response = new InfoResponse();
		response.setCharset(charset);
		try {
			// The status code is not checked here: any reply whose rm is a JSON object is read. A
			// missing ver becomes 0 and a missing url becomes null.
			JSONObject rm = ResponseParser.parse(in, response).optJSONObject("rm");
			if (rm != null) {
				response.setVersion(rm.optInt("ver"));
				response.setUrl(rm.optString("url", null));
			}
		} catch (Exception e) {
			throw new CodedException(e);
		} finally {
			// The stream is closed on every path. A failure to close is only printed, so it never
			// replaces the response or the CodedException.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
}
