/*
 * Base for POST requests: the method name is fixed as "Post", and subclasses supply the body
 * through buildEntity.
 */
package com.lordatec.flynavi.common.request;

import com.lordatec.flynavi.exception.CodedException;

import org.apache.http.HttpEntity;

public abstract class PostRequest extends ApiRequest {
	@Override
	public final String getHttpMethod() {
		return "Post";
	}

	public abstract HttpEntity buildEntity() throws CodedException;
}
