package com.lordatec.flynavi.common.http.result;

/**
 * 意见反馈的结果
 */
public final class FeedbackResponse extends ApiResponse {
}
