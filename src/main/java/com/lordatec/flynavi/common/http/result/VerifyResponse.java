package com.lordatec.flynavi.common.http.result;

/**
 * 通知未验证用户的结果
 */
public final class VerifyResponse extends ApiResponse {
}
