/*
 * Refreshes a POI the caller already holds with full detail from the server. setCouponPoi must
 * come first: buildEntity reads its poi id, and parseResponse reads its distance before replacing
 * the field. The replacement is a CouponPOI built from the "rm" object and then filled by
 * parseDetail from that same object. After a successful parse the field holds the new object, so
 * reusing this request sends the new POI's id.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.model.CouponPOI;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.CouponPoiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

public final class CouponPoiDetailRequest extends PostRequest {
    private CouponPOI couponPoi;

    public CouponPoiDetailRequest() {
        super();
        setCommand("86");
    }

    @Override
    public ApiResponse parseResponse(final InputStream inputStream, final String defEncoding) throws CodedException {
        try {
            CouponPoiResponse response = new CouponPoiResponse();
            response.setCharset(defEncoding);
            JSONObject jo = ResponseParser.parse(inputStream, response);
            if (response.getStatus() == 1) {
                // 解析POI
                JSONObject poiJsonObj = jo.getJSONObject("rm");
                // The distance has to be read before the next line reassigns couponPoi, otherwise
                // the caller's value would be lost.
                int distance = couponPoi.getDistance();
                couponPoi = CouponPOI.fromJson(poiJsonObj);
                couponPoi.parseDetail(poiJsonObj);
                // Only a positive distance counts as known. For example, an old distance of 350
                // replaces the parsed value, while an old 0 keeps whatever the parse produced.
                if (distance > 0) {
                    couponPoi.setDistance(distance);
                }
                response.setCouponPoi(couponPoi);
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Parse and missing-key errors are wrapped, so a status-1 reply without an "rm" object
            // also fails with CodedException.
            throw new CodedException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    public void setCouponPoi(final CouponPOI couponPoi) {
        this.couponPoi = couponPoi;
    }

    @Override
    public String getUrl() {
        return ApiUrls.O2O_GET_POI_DETAIL_URL;
    }

    @Override
    public HttpEntity buildEntity() {
        try {
            JSONObject jo = new JSONObject();
            // The body carries only the poi id, taken from the object given to setCouponPoi.
            jo.put("poiId", couponPoi.getPoiId());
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
