/*
 * Base for requests that supply their parameters as a raw Map from buildParams.
 */
package com.lordatec.flynavi.common.request;

import java.util.Map;

public abstract class MapRequest extends ApiRequest {
	public abstract Map buildParams();
}
