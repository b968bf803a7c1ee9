/*
 * Fetches the recommended entries of the welfare home page for one city and a set of position
 * numbers, and returns them as the coupon list of a CouponListResponse. Both setters must run
 * before the body is built, because buildEntity reads both fields.
 */
package com.lordatec.flynavi.common.request;

import android.text.TextUtils;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.CouponListResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.model.RecommendInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 福利首页的推荐位：按城市及推荐位编号获取推荐信息
 */
public final class RecommendPositionRequest extends PostRequest {
	private String cityId;
	private Integer[] positionNums;

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setPositionNums(Integer... positionNums) {
		this.positionNums = positionNums;
	}

	@Override
	public String getUrl() {
		return ApiUrls.GET_POSITIONS_URL;
	}

	@Override
	public HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject json = new JSONObject();
			// cityId is sent as a number. A null or non-numeric id throws NumberFormatException,
			// which the catch turns into a CodedException.
			json.put("cityId", Integer.parseInt(cityId));
			// The positions are joined with dashes: setPositionNums(1, 3, 5) sends "1-3-5".
			json.put("recommendPositionNums", TextUtils.join("-", positionNums));
			return new StringEntity(json.toString(), getCharset());
		} catch (Exception e) {
			throw new CodedException(e);
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String charset) throws CodedException {
		CouponListResponse response = new CouponListResponse();
		response.setCharset(charset);
		try {
			JSONObject json = ResponseParser.parse(in, response);
			// Any status other than 1 leaves the coupon list unset.
			if (response.getStatus() == 1) {
				JSONArray array = json.getJSONArray("rm");
				// Entries keep the server's order. One malformed element fails the whole parse; it
				// is not skipped.
				List list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					list.add(RecommendInfo.fromJson(array.getJSONObject(i)));
				}
				response.setCoupons(list);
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
