/*
 * Holds one MessageDetail set by the parser; getMessage returns null until setMessage is called.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.model.MessageDetail;

/**
 * 消息详情
 */
public final class MessageResult extends ApiResponse {
	private MessageDetail message;

	public MessageDetail getMessage() {
		return message;
	}

	public void setMessage(MessageDetail message) {
		this.message = message;
	}
}
