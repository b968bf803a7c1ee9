/*
 * Sends a type, an optional city code and level, and a longitude and latitude. It reads back the
 * matching city and province codes and names, the traffic-support flag and the index into a
 * TrafficIndexResponse. The setters only store values and buildEntity reads them all at once, so a
 * latitude or longitude that was never set goes out as 0.0.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.common.http.result.ApiResponse;
import com.lordatec.flynavi.common.http.result.ResponseParser;
import com.lordatec.flynavi.common.http.result.TrafficIndexResponse;
import com.lordatec.flynavi.exception.CodedException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 根据坐标查询所在的省市，以及该城市是否支持路况
 */
public final class TrafficEventRequest extends PostRequest {
	private int type;
	private Integer cityCode;
	private Integer level;
	private double latitude;
	private double longitude;

	public void setType(int type) {
		this.type = type;
	}

	public void setCityCode(Integer cityCode) {
		this.cityCode = cityCode;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String getUrl() {
		return ApiUrls.CHANGE_CITY_URL;
	}

	@Override
	public HttpEntity buildEntity() throws CodedException {
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			// A null city code or level leaves the key out.
			json.put("cityCode", cityCode);
			json.put("level", level);
			// JSONObject rejects NaN or infinite doubles with a JSONException, which becomes a
			// CodedException.
			json.put("lng", longitude);
			json.put("lat", latitude);
			return new StringEntity(json.toString(), getCharset());
		} catch (Exception e) {
			throw new CodedException(e);
		}
	}

	@Override
	public ApiResponse parseResponse(InputStream in, String charset) throws CodedException {
		TrafficIndexResponse response = new TrafficIndexResponse();
		response.setCharset(charset);
		try {
			JSONObject json = ResponseParser.parse(in, response);
			if (response.getStatus() == 1) {
				JSONObject rm = json.getJSONObject("rm");
				// A field becomes null when its key is missing or holds JSON null, since isNull
				// covers both cases. A present value that is not a number, such as text for
				// cityCode, throws and fails the whole parse. With any status other than 1, every
				// field stays unset.
				response.setCityCode(rm.isNull("cityCode") ? null : Integer.valueOf(rm.getInt("cityCode")));
				response.setProvinceCode(rm.isNull("provinceCode") ? null : Integer.valueOf(rm.getInt("provinceCode")));
				response.setCityName(rm.isNull("cityName") ? null : rm.getString("cityName"));
				response.setProvinceName(rm.isNull("provinceName") ? null : rm.getString("provinceName"));
				response.setTmcSupport(rm.isNull("tmcSupport") ? null : Integer.valueOf(rm.getInt("tmcSupport")));
				response.setIndice(rm.isNull("indice") ? null : Integer.valueOf(rm.getInt("indice")));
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
