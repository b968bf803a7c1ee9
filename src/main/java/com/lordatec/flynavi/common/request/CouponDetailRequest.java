/*
 * Fetches the detail of one coupon. buildEntity sends the coupon id, plus the city id when it is
 * positive. On status 1, parseResponse builds a Coupon from the "rm" object and stamps it with the
 * requested id. setCouponId therefore has to be called before the request is built, because the
 * same field feeds both the body and the parsed result.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.model.Coupon;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.CouponResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

public final class CouponDetailRequest extends PostRequest {

    private String couponId;
    private int cityId;

    public CouponDetailRequest() {
        super();
        setCommand("87");
    }

    @Override
    public ApiResponse parseResponse(final InputStream inputStream, final String defEncoding) throws CodedException {
        try {
            CouponResponse response = new CouponResponse();
            response.setCharset(defEncoding);
            JSONObject jo = ResponseParser.parse(inputStream, response);
            if (response.getStatus() == 1) {
                // 解析COUPON
                Coupon coupon = Coupon.fromJson(jo.getJSONObject("rm"));
                // The requested id overwrites whatever id the parsed coupon carries, so the result
                // always matches this request's couponId, including null if it was never set.
                coupon.setId(couponId);
                response.setCoupon(coupon);
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure in parsing, including a missing "rm" with status 1, reaches the caller
            // as a CodedException.
            throw new CodedException(e);
        } finally {
            // The stream is closed on every path, and close errors are printed rather than thrown.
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

    public void setCouponId(final String couponId) {
        this.couponId = couponId;
    }

    @Override
    public String getUrl() {
        return ApiUrls.GET_COUPONS_DETAIL_URL;
    }

    @Override
    public HttpEntity buildEntity() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("couPonsId", couponId);
            // A cityId of 0 (the default) or below leaves the key out. For example, cityId 0 sends
            // only the "couPonsId" entry, while cityId 21 adds "cityId":21.
            if (cityId > 0) {
                jo.put("cityId", cityId);
            }
            // A null couponId also drops its key, since org.json's put removes a key given null.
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
