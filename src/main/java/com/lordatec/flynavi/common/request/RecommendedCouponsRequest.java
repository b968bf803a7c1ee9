/*
 * Requests one page of coupons for a recommendation position number in a city. All four request
 * values are ints set through public setters. Each defaults to 0 and is always sent, including
 * pageSize, which here has a setter instead of a default-size helper. On status 1, parseResponse
 * turns the "rm" array into the coupon list of a CouponListResponse. The input stream is closed on
 * every path.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.model.Coupon;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.CouponListResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

public final class RecommendedCouponsRequest extends PostRequest {

    private int recommendPositionNum;
    private int cityId;
    private int page;
    /**
     * Sent as is. If setPageSize is never called, the body carries pageSize 0.
     */
    private int pageSize;

    public RecommendedCouponsRequest() {
        super();
        setCommand("95");
    }

    @Override
    public ApiResponse parseResponse(final InputStream inputStream, final String defEncoding) throws CodedException {
        try {
            CouponListResponse response = new CouponListResponse();
            response.setCharset(defEncoding);
            JSONObject jo = ResponseParser.parse(inputStream, response);
            if (response.getStatus() == 1) {
                // With status 1 but no "rm" array, getJSONArray throws and the caller receives a
                // CodedException instead of an empty list.
                response.setCoupons(Coupon.fromJsonArray(jo.getJSONArray("rm")));
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Every parsing failure is wrapped in CodedException with the original as its cause.
            throw new CodedException(e);
        } finally {
            // The stream is closed even after a failure, and a failed close is only printed so it
            // does not hide the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    public void setRecommendPositionNum(final int recommendPositionNum) {
        this.recommendPositionNum = recommendPositionNum;
    }

    public void setCityId(final int cityId) {
        this.cityId = cityId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return ApiUrls.GET_COUPONS_BY_POSITION_NUM_URL;
    }

    @Override
    public HttpEntity buildEntity() {
        try {
            JSONObject jo = new JSONObject();
            // All four ints are written unconditionally. For example, a default request sends
            // recommendPositionNum 0, cityId 0, page 0 and pageSize 0.
            jo.put("recommendPositionNum", recommendPositionNum);
            jo.put("cityId", cityId);
            jo.put("page", page);
            jo.put("pageSize", pageSize);
            // Encoding failures from the entity constructor are wrapped and rethrown without a
            // checked declaration.
            return new StringEntity(jo.toString(), getCharset());
        } catch (Exception e) {
            e.printStackTrace();
            throw sneakyThrow(new CodedException(e));
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
