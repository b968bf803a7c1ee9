/*
 * Requests one page of coupons for a coupon subtype in a city. Setters fill the subtype id, city
 * and page. pageSize defaults to 0 and is set only by setDefaultPageSize, which makes it 15.
 * buildEntity always sends the four fields. On status 1, parseResponse converts the "rm" array
 * into the coupon list of a CouponListResponse, and the input stream is closed whatever happens.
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

public final class CouponsBySubTypeRequest extends PostRequest {
    private String couponsSubTypeId;
    private int cityId;
    private int page;
    /**
     * Has no setter of its own, so calling setDefaultPageSize is the only way to send a page size
     * other than 0.
     */
    private int pageSize;

    public CouponsBySubTypeRequest() {
        super();
        setCommand("94");
    }

    @Override
    public ApiResponse parseResponse(final InputStream inputStream, final String defEncoding) throws CodedException {
        try {
            CouponListResponse response = new CouponListResponse();
            response.setCharset(defEncoding);
            JSONObject jo = ResponseParser.parse(inputStream, response);
            if (response.getStatus() == 1) {
                // If a status-1 reply has no "rm" array, getJSONArray throws and the caller
                // receives a CodedException rather than an empty list.
                response.setCoupons(Coupon.fromJsonArray(jo.getJSONArray("rm")));
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Parsing errors are wrapped in CodedException with the original cause.
            throw new CodedException(e);
        } finally {
            // The stream is closed even after a failure, and a failed close is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    public void setCityId(final int cityId) {
        this.cityId = cityId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCouponsSubTypeId(final String couponsSubTypeId) {
        this.couponsSubTypeId = couponsSubTypeId;
    }

    @Override
    public String getUrl() {
        return ApiUrls.GET_COUPONS_BY_SUB_TYPE_URL;
    }

    @Override
    public HttpEntity buildEntity() {
        try {
            JSONObject jo = new JSONObject();
            // A null subtype id removes the key, since org.json's put drops keys given null. The
            // int fields are always written, including 0.
            jo.put("couponsSubTypeId", couponsSubTypeId);
            jo.put("cityId", cityId);
            jo.put("page", page);
            jo.put("pageSize", pageSize);
            return new StringEntity(jo.toString(), getCharset());
        } catch (Exception e) {
            e.printStackTrace();
            throw sneakyThrow(new CodedException(e));
        }
    }

	/**
	 * Sets the page size to 15 for the next buildEntity call.
	 */
	public void setDefaultPageSize() {
		pageSize = 15;
	}

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
