/*
 * Fetches one message's details by its id. buildEntity sends the id taken from the RTMessage, and
 * parseResponse fills a MessageResult with a MessageDetail holding the content. setMessage must be
 * called first; with a null message the failure happens inside the try and comes back as a
 * CodedException.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.MessageResult;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.MessageDetail;
import com.lordatec.flynavi.model.RTMessage;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 获取一条消息的详情
 */
public final class MessageRequest extends PostRequest {
	private RTMessage message;

	public void setMessage(RTMessage message) {
		this.message = message;
	}

	@Override
	public String getUrl() {
		return ApiUrls.GET_DYN_BY_ID_URL;
	}

	@Override
	public HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject json = new JSONObject();
			json.put("id", message.getId());
			return new StringEntity(json.toString(), getCharset());
		} catch (Exception e) {
			throw new CodedException(e);
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String charset) throws CodedException {
		MessageResult response = new MessageResult();
		response.setCharset(charset);
		try {
			JSONObject json = ResponseParser.parse(in, response);
			// Only status 1 builds a detail; any other status leaves the result with no message.
			// With status 1, a missing rm or content throws, and the whole call fails with a
			// CodedException.
			if (response.getStatus() == 1) {
				MessageDetail detail = new MessageDetail();
				detail.setContent(json.getJSONObject("rm").getString("content"));
				response.setMessage(detail);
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
