package com.lordatec.flynavi.common.http.result;

/**
 * 上传行程统计的结果
 */
public final class NaviStatsResponse extends ApiResponse {
}
