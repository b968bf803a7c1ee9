/*
 * Holds an untyped list of suggestions; getResultList returns null until setResults is called.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.List;

/**
 * POI搜索的提示词
 */
public final class PoiSearchResponse extends ApiResponse {
	private List results;

	public List getResultList() {
		return results;
	}

	public void setResults(List results) {
		this.results = results;
	}
}
