/*
 * Wraps the coupon and point-of-interest endpoints as synchronous calls. Each method builds one
 * request object from its arguments and sends it through a single shared NetRequestProvider. It
 * then casts the reply to the response type that request is expected to produce and returns it.
 * Every method except fetchCouponDetail goes through requestWithRelogin and returns the response's
 * getResult value. The lists come back as raw List, so each caller must know the element type its
 * endpoint yields.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.request.CouponDetailRequest;
import com.lordatec.flynavi.common.request.CouponPoiDetailRequest;
import com.lordatec.flynavi.common.request.CouponPoiRequest;
import com.lordatec.flynavi.common.http.request.CouponPoisByIdRequest;
import com.lordatec.flynavi.common.request.CouponRequest;
import com.lordatec.flynavi.common.request.CouponsByPoiRequest;
import com.lordatec.flynavi.common.request.CouponsBySubTypeRequest;
import com.lordatec.flynavi.common.request.RecommendPoiRequest;
import com.lordatec.flynavi.common.request.RecommendPositionRequest;
import com.lordatec.flynavi.common.request.RecommendedCouponsRequest;
import com.lordatec.flynavi.common.http.result.CouponDetail2;
import com.lordatec.flynavi.common.http.result.CouponListResponse;
import com.lordatec.flynavi.common.http.result.CouponPoiResponse;
import com.lordatec.flynavi.common.http.result.CouponPoiResponse2;
import com.lordatec.flynavi.common.http.result.CouponPoisByIdResponse;
import com.lordatec.flynavi.common.http.result.CouponResponse;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.model.Coupon;
import com.lordatec.flynavi.model.CouponPOI;
import com.lordatec.flynavi.model.RTGeoPoint;

import java.util.List;

public final class CouponApi {
	/**
	 * Built once in the constructor from the application context, not the caller's, so holding
	 * this API does not keep an Activity alive.
	 */
	private NetRequestProvider requester;
	private Context context;

	public CouponApi(Context context) {
		this.context = context.getApplicationContext();
		requester = new NetRequestProvider(this.context);
	}

	/**
	 * The only call here that uses plain request instead of requestWithRelogin, which is why it
	 * also declares UnknownException. It returns the whole CouponDetail2 response rather than a
	 * getResult value.
	 */
	public final CouponDetail2 fetchCouponDetail(String couponId) throws FlynaviException, CodedException, UnknownException {
		CouponRequest request = new CouponRequest();
		request.setCouponId(couponId);
		// The cast assumes the provider answers a CouponRequest with a CouponDetail2; any other
		// response type fails with ClassCastException.
		CouponDetail2 response = (CouponDetail2) this.requester.request(request);
		return response;
	}

	/**
	 * Looks up one coupon in one city by numeric city id; the overload below takes the city id as
	 * a String instead.
	 */
	public final Coupon fetchCoupon(String couponId, int cityId) throws FlynaviException, CodedException {
		CouponDetailRequest request = new CouponDetailRequest();
		request.setCouponId(couponId);
		request.setCityId(cityId);
		CouponResponse response = (CouponResponse) this.requester.requestWithRelogin(request);
		return response.getResult();
	}

	/**
	 * The recommendations of a city's welfare page, one for each position number asked for.
	 */
	public final List fetchCoupon(String cityId, Integer[] positionNums) throws FlynaviException, CodedException {
		RecommendPositionRequest request = new RecommendPositionRequest();
		request.setCityId(cityId);
		request.setPositionNums(positionNums);
		// Parsed as a CouponListResponse, the same response type used by fetchPoiList, searchPois
		// and searchItems.
		CouponListResponse response = (CouponListResponse) this.requester.requestWithRelogin(request);
		return response.getResult();
	}

	public final CouponPOI fetchCouponPoi(CouponPOI couponPoi) throws FlynaviException, CodedException {
		CouponPoiDetailRequest request = new CouponPoiDetailRequest();
		request.setCouponPoi(couponPoi);
		CouponPoiResponse response = (CouponPoiResponse) this.requester.requestWithRelogin(request);
		return response.getResult();
	}

	/**
	 * subTypeId is sent as the recommend position number, and offset and count are stored as the
	 * request's page and page size.
	 */
	public final List fetchPoiList(int subTypeId, int cityId, int offset, int count)
			throws FlynaviException, CodedException {
		RecommendedCouponsRequest request = new RecommendedCouponsRequest();
		request.setRecommendPositionNum(subTypeId);
		request.setCityId(cityId);
		request.setPage(offset);
		request.setPageSize(count);
		CouponListResponse response = (CouponListResponse) this.requester.requestWithRelogin(request);
		return response.getResult();
	}

	/**
	 * Mixes a recommendation count with location and paging; the reply is a CouponPoiResponse2,
	 * the same shape searchPoisNear receives.
	 */
	public final List fetchNearbyPois(int recommendCount, RTGeoPoint location,
			int cityId, int offset, int count) throws FlynaviException, CodedException {
		RecommendPoiRequest request = new RecommendPoiRequest();
		request.setRecommendCount(recommendCount);
		request.setLocation(location);
		request.setCityId(cityId);
		request.setPage(offset);
		request.setPageSize(count);
		CouponPoiResponse2 response = (CouponPoiResponse2) this.requester
				.requestWithRelogin(request);
		return response.getResult();
	}
	
	/**
	 * Only the page index comes from the caller. The page size is left to the request's default
	 * through setDefaultPageSize, as in searchPoisNear and searchItems.
	 */
	public final List searchPois(String couponsSubTypeId, int cityId, int page)
			throws FlynaviException, CodedException {
		CouponsBySubTypeRequest request = new CouponsBySubTypeRequest();
		request.setCouponsSubTypeId(couponsSubTypeId);
		request.setCityId(cityId);
		request.setPage(page);
		request.setDefaultPageSize();
		CouponListResponse response = (CouponListResponse) this.requester
				.requestWithRelogin(request);
		return response.getResult();
	}
	
	/**
	 * Lists the POIs for one coupon around a location, one page at a time at the request's default
	 * page size.
	 */
	public final List searchPoisNear(String couponsId, RTGeoPoint location,
			 int cityId, int page) throws FlynaviException, CodedException {
		CouponPoiRequest request = new CouponPoiRequest();
		request.setCouponsId(couponsId);
		request.setLocation(location);
		request.setCityId(cityId);
		request.setPage(page);
		request.setDefaultPageSize();
		CouponPoiResponse2 response = (CouponPoiResponse2) this.requester
				.requestWithRelogin(request);
		return response.getResult();
	}

	/**
	 * poiIds is varargs, so a call with no ids sends an empty array rather than null.
	 */
	public final List fetchPoisByIds(String couponId, Integer... poiIds)
			throws FlynaviException, CodedException {
		CouponPoisByIdRequest request = new CouponPoisByIdRequest();
		request.setCouponId(couponId);
		request.setPoiIds(poiIds);
		CouponPoisByIdResponse reponse = (CouponPoisByIdResponse) requester
				.requestWithRelogin(request);
		return reponse.getResult();
	}

	/**
	 * The query string q is placed in the request as the POI id of a CouponsByPoiRequest, scoped
	 * to the city and page.
	 */
	public final List searchItems(String q, int cityId, int page)
			throws FlynaviException, CodedException {
		CouponsByPoiRequest request = new CouponsByPoiRequest();
		request.setPoiId(q);
		request.setCityId(cityId);
		request.setPage(page);
		request.setDefaultPageSize();
		CouponListResponse response = (CouponListResponse) requester.requestWithRelogin(request);
		return response.getResult();
	}
}
