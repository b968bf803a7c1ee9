package com.lordatec.flynavi.common.http.result;

/**
 * 上传导航状态的结果，成功表示服务器记录为导航中
 */
public final class NaviStatusResponse extends ApiResponse {
}
