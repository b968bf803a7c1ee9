/*
 * Performs a login. The LoginInfo given to setParams is copied into a JSON body under short keys
 * and posted with command "1" to ApiUrls.LOGIN_URL. The reply is parsed into a LoginResponse. When
 * the status is 1 and rm is present, each of these values is copied only if its key is not null:
 * session values, server time, user details, an optional upgrade description, the first message,
 * the channel and a behave flag. Failures on either side become CodedException, and the input
 * stream is closed in the finally block.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.LoginResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.UpgradeInfo;
import com.lordatec.flynavi.model.UserInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public final class LoginRequest extends PostRequest {
	private LoginInfo params = null;

	public LoginRequest() {
		setCommand("1");
	}

	public void setParams(LoginInfo info) {
		params = info;
	}

	@Override
	public String getUrl() {
		return ApiUrls.LOGIN_URL;
	}

	@Override
	public HttpEntity buildEntity() {
		JSONObject json;
		try {
			json = new JSONObject();
			// With no params the body is an empty JSON object rather than an error.
			if (params != null) {
				json.put("cid", params.getClientId());
				json.put("cpwd", params.getClientPwd());
				json.put("pm", params.getPlatform());
				json.put("pt", params.getPlatformType());
				json.put("acct", params.getAccount());
				json.put("ver", params.getVersion());
				json.put("mac", params.getMacAddress());
				json.put("password", params.getPassword());
				json.put("channelId", params.getChannelId());
			}
			return new StringEntity(json.toString(), getCharset());
		} catch (Exception e) {
			e.printStackTrace();
			throw rethrow(new CodedException(e));
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream src, String endpoint)
			throws CodedException {
		LoginResponse response;
		try {
		boolean flag;

		response = new LoginResponse();
		response.setCharset(endpoint);
		JSONObject jsonresult = ResponseParser.parse(src, response);
			if (response.getStatus() == 1 && !jsonresult.isNull("rm")) {
				JSONObject rm = jsonresult.getJSONObject("rm");
				// Missing numeric keys default to 0, while a missing session id or current time
				// stays null.
				response.setSc(rm.isNull("sc") ? 0 : rm.getInt("sc"));
				response.setSp(rm.isNull("sp") ? 0 : rm.getInt("sp"));
				response.setSessionId(rm.isNull("sid") ? null : rm.getString("sid"));
				response.setCurrentTime(rm.isNull("currentTime") ? null : Long.valueOf(rm
						.getLong("currentTime")));
				response.setSs(rm.isNull("ss") ? 0 : rm.getInt("ss"));
				if (!rm.isNull("userdet")) {
					response.setUserInfo(UserInfo.fromJson(rm.getJSONObject("userdet")));
				}
				// An upgrade status of 3 creates no UpgradeInfo at all. Statuses 1 and 2 are
				// copied as the type, and any other value becomes type 4; for example, 0 yields
				// type 4.
				int updateType = response.getUpgradeStatus();
				if (updateType != 3) {
					UpgradeInfo upgrade = new UpgradeInfo();
					if (updateType == 1) {
						upgrade.setType(1);
					} else if (updateType == 2) {
						upgrade.setType(2);
					} else if (updateType == 3) {
						upgrade.setType(3);
					} else {
						upgrade.setType(4);
					}
					// verDet is optional; without it the UpgradeInfo carries only its type.
					if (!rm.isNull("verDet")) {
						JSONObject version = rm.getJSONObject("verDet");
						upgrade.setVersionId(version.isNull("ver") ? null
								: version.getInt("ver"));
						upgrade.setVersion(version.isNull("vt") ? null : version
								.getString("vt"));
						upgrade.setUrl(version.isNull("url") ? null : version
								.getString("url"));
						upgrade.setDescribe(version.isNull("upDes") ? null
								: version.getString("upDes"));
					}
					response.setUpgradeInfo(upgrade);
				}
				if (!rm.isNull("msgs")) {
					JSONArray jsonarray = rm.getJSONArray("msgs");
					// Only the first entry of msgs is read, and from it only the value under the
					// key "8"; an empty array leaves the message unset.
					if (jsonarray.length() > 0) {
						JSONObject jsonObject = jsonarray
								.getJSONObject(0);
						response
								.setMessage(jsonObject.isNull("8") ? null: jsonObject
												.getString("8"));
					}
				}
				if(!rm.isNull("channelId")){
					response.setChannelId(rm.getInt("channelId"));
				}
				if(!rm.isNull("behave")){
					// behave is true only for the value 1 and false for any other number; a
					// missing key leaves it untouched.
					flag = rm.getInt("behave") == 1;
					response.setBehave(flag);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		} finally {
			try {
				if (src != null)
					src.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
