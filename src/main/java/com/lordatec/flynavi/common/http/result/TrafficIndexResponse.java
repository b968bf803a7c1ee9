/*
 * Holds the province and city found for a coordinate and whether traffic data is offered there.
 * Every field is boxed, so anything the reply lacks stays null rather than 0, and callers
 * null-check before unboxing; tmcSupport is kept as an Integer, not a boolean.
 */
package com.lordatec.flynavi.common.http.result;

/**
 * 坐标所在的省市及是否支持路况
 */
public final class TrafficIndexResponse extends ApiResponse {
	private Integer cityCode;
	private Integer provinceCode;
	private String cityName;
	private String provinceName;
	private Integer tmcSupport;
	private Integer indice;

	public Integer getCityCode() {
		return cityCode;
	}

	public void setCityCode(Integer cityCode) {
		this.cityCode = cityCode;
	}

	public Integer getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(Integer provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public Integer getTmcSupport() {
		return tmcSupport;
	}

	public void setTmcSupport(Integer tmcSupport) {
		this.tmcSupport = tmcSupport;
	}

	public Integer getIndice() {
		return indice;
	}

	public void setIndice(Integer indice) {
		this.indice = indice;
	}
}
