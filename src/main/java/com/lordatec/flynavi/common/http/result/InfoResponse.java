package com.lordatec.flynavi.common.http.result;

/**
 * 离线地图信息
 */
public final class InfoResponse extends ApiResponse {
}
