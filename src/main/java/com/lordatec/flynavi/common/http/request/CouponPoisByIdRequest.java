/*
 * POST request that sends a coupon id and a list of POI ids as one JSON body, then turns the
 * reply's payload into CouponPOI objects. Both ids are set before the body is built. parseResponse
 * reads the envelope through ResponseParser, fills the list only on status 1, and always closes
 * the stream.
 */
package com.lordatec.flynavi.common.http.request;

import android.text.TextUtils;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.CouponPoisByIdResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.request.ApiUrls;
import com.lordatec.flynavi.common.request.PostRequest;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.CouponPOI;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 按编号获取可使用某优惠券的商户
 */
public final class CouponPoisByIdRequest extends PostRequest {
	private String couponId;
	private Integer[] poiIds;

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setPoiIds(Integer... poiIds) {
		this.poiIds = poiIds;
	}

	@Override
	public String getUrl() {
		return ApiUrls.GET_POI_DETAIL_URL;
	}

	@Override
	public HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject json = new JSONObject();
			json.put("couPonsId", couponId);
			// The ids are joined with dashes, so 3, 17 and 42 become "3-17-42"; a null array fails
			// here and is rethrown as CodedException.
			json.put("poiIds", TextUtils.join("-", poiIds));
			return new StringEntity(json.toString(), getCharset());
		} catch (Exception e) {
			throw new CodedException(e);
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String charset) throws CodedException {
		CouponPoisByIdResponse response = new CouponPoisByIdResponse();
		response.setCharset(charset);
		try {
			JSONObject json = ResponseParser.parse(in, response);
			// Any other status leaves the list null, so callers check the status before reading
			// it.
			if (response.getStatus() == 1) {
				response.setCouponPois(CouponPOI.fromJson(json.getJSONArray("rm")));
			}
		} catch (Exception e) {
			throw new CodedException(e);
		} finally {
			try {
				// Closed in the finally block so the stream is released when parsing fails too.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
}
