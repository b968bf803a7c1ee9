/*
 * Posts a long URL in a JSON body and returns the server's "rm" string as the response message.
 * The command is fixed in the constructor and the URL comes from setUrl. parseResponse relies on
 * ResponseParser for the common status before reading "rm".
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.http.result.ShortUrlResponse;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class ShortUrlRequest extends PostRequest{

	private String url;
	
	public ShortUrlRequest() {
		super();
		this.setCommand("13");
	}

	@Override
	public final String getUrl() {
		return ApiUrls.GET_SHORT_URL_URL;
	}
	
	@Override
	public final HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject param = new JSONObject();
			
			// With org.json a null url removes the key, so an unset url sends an empty JSON
			// object.
			param.put("url", url);
			
			return new StringEntity(param.toString(), this.getCharset());
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		}
	}
	
	@Override
	public final ApiResponse parseResponse(InputStream source, String sourceName) throws CodedException {
		ShortUrlResponse response = null;
		try {
			response = new ShortUrlResponse();
			response.setCharset(sourceName);
			// 先解析一次json
			JSONObject json = ResponseParser.parse(source, response);
			// The message is overwritten only when status is 1 and "rm" is present; otherwise it
			// keeps whatever ResponseParser left.
			if(response.getStatus() == 1 && !json.isNull("rm")) {
				response.setMessage(json.getString("rm"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		} finally {
			// The stream is closed in finally on every path, and close errors are only logged.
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

	public final void setUrl(String url) {
		this.url = url;
	}
}
