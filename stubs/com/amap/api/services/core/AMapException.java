// Stand-in for the search SDK's AMapException: a failed search, with its message.
package com.amap.api.services.core;

/**
 * Carries only a message, without the error code that the SDK's AMapException gives through
 * getErrorCode.
 */
public class AMapException extends Exception {
	public AMapException(String message) {
		super(message);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
