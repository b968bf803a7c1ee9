/*
 * Sends one navigation summary to ADD_PSN_URL and reports whether the server accepted it. The
 * setters fill the fields; buildEntity wraps them in a ctnt object next to a fixed key, and
 * parseResponse marks success when the parsed status is 1. The stream is closed in every case.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.NaviStatsResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 导航统计
 *
 */
public final class NaviStatsRequest extends PostRequest {

    /**
     * Has no setter, so every request sends key 1.
     */
    private int key = 1;
    private String nickName = null;
    private String startAddress = null;
    private String endAddress = null;
    /**
     * These numeric fields default to zero, and that zero is sent when their setters are not
     * called.
     */
    private int timeSpent = 0;
    private int timeSaving = 0;
    private double totalDistance = 0;
    
    public NaviStatsRequest() {
        setCommand("17");
    }

    @Override
    public final ApiResponse parseResponse(InputStream inputStream, String rawResponse)
            throws CodedException {
        NaviStatsResponse naviStatsResult = null;
        try {
            naviStatsResult = new NaviStatsResponse();
            naviStatsResult.setCharset(rawResponse);
            ResponseParser.parse(inputStream, naviStatsResult);
            // Success is derived only from status, and the rm part of the reply is not read.
            naviStatsResult.setSuccess(naviStatsResult.getStatus() == 1);
        } catch (Exception e) {
			e.printStackTrace();
			// Errors are printed and then wrapped in CodedException, so callers see one exception
			// type.
			throw new CodedException(e);
		} finally {
			  if (inputStream != null) {
		            try {
		                inputStream.close();
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		        }
		}
        return naviStatsResult;
    }

    public final void setTotalDistance(double d) {
        totalDistance = d;
    }

    public final void setTimeSpent(int timeSpent) {
        this.timeSpent = timeSpent;
    }

    public final void setTimeSaving(int timeSaving) {
        this.timeSaving = timeSaving;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public final void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    @Override
    public final String getUrl() {
        return ApiUrls.ADD_PSN_URL;
    }

    @Override
    public final HttpEntity buildEntity() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("key", key);
            JSONObject contentJson = new JSONObject();
            // org.json's put with a null value removes the key. So an unset nickName, stAd or
            // endAd is left out of ctnt rather than sent as null.
            contentJson.put("nickName", nickName);
            contentJson.put("stAd", startAddress);
            contentJson.put("endAd", endAddress);
            contentJson.put("timeSpent", timeSpent);
            contentJson.put("timeSaving", timeSaving);
            // Sent as a double, so 12 becomes 12.0 in the JSON text.
            contentJson.put("totalDist", totalDistance);
            // Nested, so the body has the form {"key":1,"ctnt":{...}}.
            requestJson.put("ctnt", contentJson);
            StringEntity entity = new StringEntity(
                    requestJson.toString(), getCharset());
            return entity;
        } catch (Exception e) {
        	e.printStackTrace();
            throw sneakyThrow(new CodedException(e));
        }
    }

    // Throws a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
