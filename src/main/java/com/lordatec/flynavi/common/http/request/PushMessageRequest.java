/*
 * POST request that fetches the full details for a set of pushed message ids. buildEntity sends
 * the ids as one dash-joined string. parseResponse reads the envelope with ResponseParser and, on
 * status 1, maps each element of the "rm" array to a MessageDetail field by field. Any JSON or IO
 * error becomes a CodedException, and the input stream is always closed.
 */
package com.lordatec.flynavi.common.http.request;

import android.text.TextUtils;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.PushMessageResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.request.ApiUrls;
import com.lordatec.flynavi.common.request.PostRequest;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.MessageDetail;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按推送消息的编号获取消息详情
 */
public final class PushMessageRequest extends PostRequest {
	private String[] extras;

	/**
	 * @param extras the message ids
	 */
	public void setExtras(String... extras) {
		this.extras = extras;
	}

	@Override
	public String getUrl() {
		return ApiUrls.GET_DYN_BY_IDS_URL;
	}

	@Override
	public HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject json = new JSONObject();
			// For example, ids "5" and "9" are sent as {"ids":"5-9"}.
			json.put("ids", TextUtils.join("-", extras));
			return new StringEntity(json.toString(), getCharset());
		} catch (Exception e) {
			throw new CodedException(e);
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String charset) throws CodedException {
		PushMessageResponse response = new PushMessageResponse();
		response.setCharset(charset);
		try {
			JSONObject json = ResponseParser.parse(in, response);
			// On any other status, messages stays null.
			if (response.getStatus() == 1) {
				JSONArray rm = json.getJSONArray("rm");
				List<MessageDetail> messages = new ArrayList<MessageDetail>();
				for (int i = 0; i < rm.length(); i++) {
					JSONObject item = rm.getJSONObject(i);
					MessageDetail detail = new MessageDetail();
					// id is required: a missing id throws and fails the whole batch, while the
					// other fields fall back to null, 0 or false.
					detail.setId(item.getLong("id"));
					detail.setSimple(item.optString("simple", null));
					detail.setContent(item.optString("content", null));
					detail.setType(item.optInt("type"));
					detail.setReach(item.optBoolean("isReach"));
					// isNull covers both an absent key and an explicit null, which leaves
					// createTime unset instead of throwing.
					if (!item.isNull("createTime")) {
						detail.setCreateTime(new Date(item.getLong("createTime")));
					}
					messages.add(detail);
				}
				response.setMessages(messages);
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
