/*
 * Sends an email-or-phone value and a type code as a JSON body, and reads back a result code and a
 * type code from the reply. The constructor fixes the command, and buildEntity serializes whatever
 * the setters stored. parseResponse first lets ResponseParser read the common status into the
 * response, then reads the "rm" object.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.EmailCheckResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class CheckEmailRequest extends PostRequest{

	private String emailOrPhone;
	
	private int type;
	
	public CheckEmailRequest() {
		super();
		this.setCommand("7");
	}

	@Override
	public final String getUrl() {
		return ApiUrls.SEND_CODE_URL;
	}

	@Override
	public final HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject param = new JSONObject();
			
			param.put("emailorph", emailOrPhone);
			param.put("type", type);
			
			return new StringEntity(param.toString(), this.getCharset());
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		}
	}

	@Override
	public final ApiResponse parseResponse(InputStream source, String sourceName) throws CodedException {
		EmailCheckResponse response = null;
		try {
			response = new EmailCheckResponse();
			response.setCharset(sourceName);
			// 先解析一次json
			JSONObject json = ResponseParser.parse(source, response);
			// Only a status of 1 reads "rm". If "rm" is then missing, getJSONObject throws and the
			// caller gets a CodedException.
			if(response.getStatus() == 1) {
				JSONObject rm = json.getJSONObject("rm");
				// A key that is absent or JSON null becomes -1, so a reply of {"rs":0} yields rs 0
				// and type -1.
				response.setRs(rm.isNull("rs") ? -1 : rm.getInt("rs"));
				response.setType(rm.isNull("type") ? -1 : rm.getInt("type"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		} finally {
			// The stream is closed here on both the success and the failure path, and a close
			// failure is only logged.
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
	
	public final void setType(int type) {
		this.type = type;
	}

	public final void setEmailOrPhone(String emailOrPhone) {
		this.emailOrPhone = emailOrPhone;
	}
}
