/*
 * Updates the user's profile and, optionally, the phone number and password. buildEntity puts the
 * password first, adds phoneNum and phcode only when a nonzero phone code was set, and adds
 * profile fields only when a UserInfo was set. The body goes with command "8" to
 * ApiUrls.UPDATE_USER_URL. The integer rm in the reply is kept as the result in a PasswordResult,
 * which is marked successful only for 1.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.PasswordResult;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class UpdateProfileRequest extends PostRequest {
	private int phoneCode;
	private UserInfo user = null;
	private String password= null;
	private String phoneNum = null;
	public UpdateProfileRequest() {
		setCommand("8");
	}

	public void setPhoneCode(int phoneCode) {
		this.phoneCode = phoneCode;
	}

	public void setUser(UserInfo userinfo) {
		user = userinfo;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneNum(String num) {
		phoneNum = num;
	}

	@Override
	public String getUrl() {
		return ApiUrls.UPDATE_USER_URL;
	}

	@Override
	public HttpEntity buildEntity() {
		JSONObject json;
		json=new JSONObject();
		try {
			json.put("password", password);
			// phoneCode is an int, so 0 means none was set. For example, setPhoneCode(1234) sends
			// phoneNum together with phcode 1234, while leaving it at 0 sends neither.
			if(phoneCode!=0){
				json.put("phoneNum", phoneNum);
				json.put("phcode", phoneCode);
			}
			if(user!=null){
				json.put("nickName", user.getNickName());
				// A negative sex value is not sent; 0 and above are.
				if(Integer.valueOf(user.getSex()).intValue()>=0){
					json.put("sex", Integer.valueOf(user.getSex()));
				}
				Date date;
				// The birthday is sent only when set, as epoch milliseconds in string form; for
				// example, a Date of 1000 ms gives "1000".
				if((date=user.getBirthday())!=null)
					json.put("birthday",String.valueOf(date.getTime()));
				// Location sharing is encoded as 1 for yes and 2 for no.
				json.put("isShareLocation",
						user.isShareLocation() ? 1 : 2);
				json.put("picId",
						user.getPicId());
				json.put("province", user.getProvince());
				json.put("city", user.getCity());
			}
			return new StringEntity(json.toString(),getCharset());
		} catch (Exception e) {
			e.printStackTrace();
			throw rethrow(new CodedException(e));
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String responseVersion) throws CodedException {
		PasswordResult response;
		InputStream src;
		try {
			src = in;
			response = new PasswordResult();
			response.setCharset(responseVersion);
			JSONObject jsonResult = ResponseParser.parse(src, response);
			if (response.getStatus() == 1) {
				int status = jsonResult.getInt("rm");
				// The raw rm value is stored whatever it is, so callers can inspect codes other
				// than 1.
				response.setResult(status);
				if (status == 1)
					response.setSuccess(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		} finally {
			try {
				if (in != null)
					in.close();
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
