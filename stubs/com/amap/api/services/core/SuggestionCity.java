// Stand-in for the search SDK's SuggestionCity: another city where the keyword was found, with the number found.
package com.amap.api.services.core;

public class SuggestionCity {
	private final String cityName;
	private final String code;
	private final int suggestionNum;

	public SuggestionCity(String cityName, String code, int suggestionNum) {
		this.cityName = cityName;
		this.code = code;
		this.suggestionNum = suggestionNum;
	}

	public String getCityName() {
		return cityName;
	}

	/** The place data has one code per city, used as both ad code and city code. */
	public String getAdCode() {
		return code;
	}

	public String getCityCode() {
		return code;
	}

	public int getSuggestionNum() {
		return suggestionNum;
	}
}
