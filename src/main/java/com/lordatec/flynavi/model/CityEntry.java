/*
 * Province row of the offline city list; setIndex and getSectionName are the two ends of one
 * field, and the cities list is stored as given, possibly null, with no element type enforced.
 */
package com.lordatec.flynavi.model;

import java.util.List;

/**
 * A province of the offline-map city list. Its index letter is the section it is listed under.
 */
public class CityEntry {

	private String code;
	private String name;
	private String index;
	private List cities;

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setIndex(String index) {
		this.index = index;
	}

	public final String getSectionName() {
		return index;
	}

	public final List getCities() {
		return cities;
	}

	public final void setCities(List cities) {
		this.cities = cities;
	}
}
