/*
 * Sends ApiRequests through ApiClient with a token from AccountHelper, in three variants: the user
 * token, the system token, or the user session token with a fallback to the system token. Each
 * variant sets the token on the request and executes it. On status 8 it invalidates that token and
 * retries once with the next token the account helper returns. Status 1 is the success status
 * checked for, and in the user-token path status 9 raises UnknownException.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.util.Log;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.http.api.ApiClient;
import com.lordatec.flynavi.common.request.ApiRequest;
import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.UnknownException;

/**
 * 网络请求的provider类
 *
 */
public final class NetRequestProvider {
	private Context context = null;
	private ApiClient netClient = null;
	private AccountHelper accountManager = null;

	public NetRequestProvider(Context context) {
		this.context = context.getApplicationContext();
		accountManager = AccountHelper.getInstance(this.context);
		netClient = new ApiClient();
	}
	
	/**
	 * 使用用户token提交API请求，返回响应数据
	 * @param request
	 * @return
	 * @throws FlynaviException 
	 * @throws CodedException 
	 */
	public ApiResponse request(ApiRequest request) throws FlynaviException, CodedException, UnknownException  {
		boolean hasToken = false;
		String token = accountManager.getUserToken();
		hasToken = !StringUtil.isEmpty(token);
		
		// Without a user token no request is sent and the caller gets CodedException.
		if (!hasToken) {
			throw new CodedException();
		}
		request.setToken(token);

		// Get response from server
		ApiResponse response = netClient.execute(request);
		if (response == null) {
			throw new CodedException();
		}
		// Invalid token, get a new one and retry
		if (response.getStatus() == 8) {
			accountManager.invalidateToken(token);
			hasToken = !StringUtil.isEmpty((token = accountManager
					.getUserToken()));
			if (hasToken) {
				request.setToken(token);
				response = netClient.execute(request);
			}
		} else if (response.getStatus() == 9) {
			// User was kicked out
			Log.i("NetRequestProvider", "用户被踢掉－－－"+request.getApiName());
			// Status 9 is logged with the API name and raised as UnknownException, with no retry.
			throw new UnknownException();
		} else {
			if (response.getStatus() != 1) {
				throw new CodedException();
			}
		}
		
		return response;
	}
	
	public ApiResponse requestWithRelogin(ApiRequest request) throws CodedException, FlynaviException {
		boolean hasToken = false;
		String token = accountManager.getSystemToken();
		hasToken = !StringUtil.isEmpty(token);
		
		if (!hasToken) {
			throw new CodedException();
		}
		request.setToken(token);
		// Get response from server
		ApiResponse response = netClient.execute(request);
		// Invalid token, get a new one and retry
		if (response != null && response.getStatus() == 8) {
			// Here the rejected system token is passed to invalidateUserToken before
			// getSystemToken is read again.
			accountManager.invalidateUserToken(token);
			hasToken = !StringUtil.isEmpty((token = accountManager.getSystemToken()));
			if (hasToken) {
				request.setToken(token);
				response = netClient.execute(request);
			}
		}
		// Both the first and the retried response pass this check, so this method only returns
		// status-1 responses.
		if (response == null || response.getStatus() != 1) {
			throw new CodedException();
		}
		
		return response;
	}
	
	/**
	 * 先使用用户会话token提交API请求，失败时改用requestWithRelogin
	 * @param request
	 * @return
	 * @throws FlynaviException 
	 * @throws CodedException 
	 */
	public ApiResponse requestWithCacheFallback(ApiRequest request) throws CodedException, FlynaviException  {
		boolean hasToken = false;
		String token = accountManager.getUserSessionToken();
		hasToken = !StringUtil.isEmpty(token);
		// Without a session token the first attempt is skipped and the system-token path runs
		// directly.
		if (hasToken) {
			request.setToken(token);
			// Get response from server
			ApiResponse response = netClient.execute(request);
			// A null or non-1 reply is not raised here; control falls through to
			// requestWithRelogin, which overwrites the token on the same request object.
			if (response == null || response.getStatus() != 1) {
			} else {
				// Any normal responses from server,
				// return valid response
				return response;
			}
		}
		// Fall back to the system token
		return requestWithRelogin(request);
	}

}
