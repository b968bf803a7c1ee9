/*
 * Fetches the message templates and the system configuration. buildEntity sends optional start and
 * end codes, an optional centre point, and the level and range. parseResponse splits the reply's
 * two resource objects into maps keyed by MessageTemplate and ConfigItem values inside a
 * RouteSummaryResponse. The fields persist between sends, so a reused request calls init and
 * fillDefaults to clear them; init alone leaves level and range unchanged.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.http.result.RouteSummaryResponse;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.provider.ConfigItem;
import com.lordatec.flynavi.provider.MessageTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 获取消息模板和系统配置资源
 */
public final class TrafficIndexRequest extends PostRequest {
	private Integer startCode;
	private Integer endCode;
	private RTGeoPoint center;
	private int level;
	private int range;

	/**
	 * Clears the city codes and the centre.
	 */
	public void init() {
		startCode = null;
		endCode = null;
		center = null;
	}

	/**
	 * Level and range 0 leave both to the server.
	 */
	public void fillDefaults() {
		level = 0;
		range = 0;
	}

	public void setStartCode(Integer startCode) {
		this.startCode = startCode;
	}

	public void setEndCode(Integer endCode) {
		this.endCode = endCode;
	}

	public void setCenter(RTGeoPoint center) {
		this.center = center;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setRange(int range) {
		this.range = range;
	}

	@Override
	public String getUrl() {
		return ApiUrls.GET_RES_URL;
	}

	@Override
	public HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject json = new JSONObject();
			// JSONObject.put with a null value removes the key, so a code that is not set is left
			// out of the body rather than sent as null.
			json.put("startCode", startCode);
			json.put("endCode", endCode);
			// x and y are sent together or not at all. level and range are always sent, and are 0
			// after fillDefaults or when nothing set them.
			if (center != null) {
				json.put("x", center.getX());
				json.put("y", center.getY());
			}
			json.put("level", level);
			json.put("range", range);
			return new StringEntity(json.toString(), getCharset());
		} catch (Exception e) {
			throw new CodedException(e);
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String charset) throws CodedException {
		RouteSummaryResponse response = new RouteSummaryResponse();
		response.setCharset(charset);
		try {
			JSONObject json = ResponseParser.parse(in, response);
			// Status 1 requires all four keys. A missing key throws, and the whole reply fails as
			// a CodedException.
			if (response.getStatus() == 1) {
				JSONObject rm = json.getJSONObject("rm");
				response.setContentId(rm.getInt("contentId"));
				response.setContentRes(toMap(rm.getJSONObject("contentRes"), true));
				response.setSystemId(rm.getInt("systemId"));
				response.setSystemRes(toMap(rm.getJSONObject("systemRes"), false));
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

	/** Keys are codes: MessageTemplate.fromCode for content, ConfigItem.fromId for system; unknown codes are dropped. */
	private static Map<Object, String> toMap(JSONObject json, boolean content) throws Exception {
		Map<Object, String> map = new HashMap<Object, String>();
		// Example: for {"3":"a","7":"b"} where only 3 maps to a type, the result is a one-entry
		// map. A key that is not an integer throws NumberFormatException and fails the parse.
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			Object type = content ? MessageTemplate.fromCode(Integer.parseInt(key)) : ConfigItem.fromId(Integer.parseInt(key));
			if (type != null) {
				map.put(type, json.getString(key));
			}
		}
		return map;
	}
}
