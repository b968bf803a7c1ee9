/*
 * Sends a version number and reads back the state, version and download URL from the reply.
 * parseResponse copies each of those fields only when present. It also takes the file name from
 * the URL's last path segment, then closes the stream.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.http.result.VersionCheckResponse;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 获取大图
 * 
 */
public final class VersionCheckRequest extends PostRequest {
	
	/**
	 * Sent as ver when setVersion is not called.
	 */
	private int version = 1;

	public VersionCheckRequest() {
		this.setCommand("46");
	}

	@Override
	public final ApiResponse parseResponse(InputStream inputStream, String rawResponse)
			throws CodedException {
		VersionCheckResponse manifestResult;
		try {
			manifestResult = new VersionCheckResponse();
			manifestResult.setCharset(rawResponse);
			JSONObject responseJson = ResponseParser.parse(inputStream,
					manifestResult);
			if (manifestResult.getStatus() == 1) {
				JSONObject resultJson = responseJson.getJSONObject("rm");
				// Each of state, ver and url is optional. An absent or null key leaves the
				// matching field unset.
				if (!resultJson.isNull("state")) {
					manifestResult.setState(resultJson.getInt("state"));
				}
				if (!resultJson.isNull("ver")) {
					manifestResult.setVersion(resultJson.getInt("ver"));
				}
				if (!resultJson.isNull("url")) {
					String url = resultJson.getString("url");
					manifestResult.setUrl(url);
					// Keeps the text after the last '/', so a/b/c.apk gives c.apk. A URL with no
					// '/' gives index 0, so the whole string is kept.
					manifestResult.setFileName(url
							.substring(url.lastIndexOf("/") + 1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return manifestResult;
	}
	
	public final void setVersion(int version) {
		this.version = version;
	}

	@Override
	public final String getUrl() {
		return ApiUrls.GET_LARGE_IMAGE_URL;
	}

	@Override
	public final HttpEntity buildEntity() {
		try {
			JSONObject requestJson = new JSONObject();
			// The whole body is this one field, for example {"ver":1} by default.
			requestJson.put("ver", this.version);
			StringEntity entity = new StringEntity(requestJson.toString(),
					this.getCharset());
			return entity;
		} catch (Exception e) {
        	e.printStackTrace();
			throw sneakyThrow(new CodedException(e));
		}
	}

	// Throws a checked exception from a method that does not declare it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
