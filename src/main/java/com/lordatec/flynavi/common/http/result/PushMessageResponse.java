/*
 * Message list that PushMessageRequest fills only when the envelope status is 1; otherwise it is
 * null.
 */
package com.lordatec.flynavi.common.http.result;

import java.util.List;

/**
 * 推送消息的详情列表
 */
public final class PushMessageResponse extends ApiResponse {
	private List messages;

	public List getMessages() {
		return messages;
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}
}
