package com.lordatec.flynavi.common.http.result;

/**
 * 注销会话的结果
 */
public final class ConfirmResponse extends ApiResponse {
}
