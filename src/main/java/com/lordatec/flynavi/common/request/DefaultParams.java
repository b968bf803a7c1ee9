/*
 * A raw HashMap that remembers its ApiRequest and starts with "pv" mapped to the string "2".
 */
package com.lordatec.flynavi.common.request;

import java.util.HashMap;

final class DefaultParams extends HashMap {
	final ApiRequest request;

	DefaultParams(ApiRequest apiRequest) {
		super();
		this.request = apiRequest;
		this.put("pv", String.valueOf(2));
	}
}
