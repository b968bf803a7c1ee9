/*
 * Claims a coupon. The id given to setCouponId is sent as the "couPonsId" field of a JSON body,
 * posted with command "85" to ApiUrls.RECEIVE_COUPONS_URL, and the reply is read into a
 * CouponDetail2. Call setCouponId before buildEntity, because JSONObject.put drops a key whose
 * value is null.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.CouponDetail2;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 领取优惠券
 */
public final class CouponRequest extends PostRequest {
	private String couponId;

	public CouponRequest() {
		setCommand("85");
	}

	public void setCouponId(String couponId){
		this.couponId = couponId;
	}
	
	@Override
	public String getUrl() {
		return ApiUrls.RECEIVE_COUPONS_URL;
	}

	@Override
	public HttpEntity buildEntity() {
		JSONObject json;
		try {
			json=new JSONObject();
			json.put("couPonsId",couponId);
			return new StringEntity(json.toString(),getCharset());
		} catch (Exception e) {
			e.printStackTrace();
			// rethrow lets the checked CodedException leave an override that declares no checked
			// exception; the throw keyword only satisfies the compiler, since rethrow never
			// returns.
			throw rethrow(new CodedException(e));
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream src, String endpoint) throws CodedException {
		CouponDetail2 response;
		JSONObject jsonresult,jsource;
		try {
			response = new CouponDetail2();
			response.setCharset(endpoint);
			
			jsonresult = ResponseParser.parse(src, response);
			
			if (response.getStatus() == 1) {
				jsource = jsonresult.getJSONObject("rm");
				
				// This is reached only when the top-level status is 1, and rm must then be an
				// object; an inner status of 1 means the claim worked, and content and count are
				// filled in only when present.
				int status=jsource.getInt("status");
				if(status == 1){//领取成功
					response.setSuccess(true);
					response.setContent(jsource.isNull("content") ? null : jsource.getString("content"));
					if (!jsource.isNull("count")) response.setCount(jsource.getInt("count"));
				}else{
					// Any other inner status is kept as the receive status, so callers can tell
					// how the claim failed.
					response.setSuccess(false);
					response.setReceiveStatus(status);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException(e);
		}finally {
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
		// The cast to T is unchecked and erased, so at run time the original throwable is thrown
		// unchanged while the compiler treats it as unchecked.
		throw (T) thrown;
	}
}
