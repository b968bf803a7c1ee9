package com.lordatec.flynavi.common.http.result;

/**
 * 修改好友备注的结果
 */
public final class FriendAliasResponse extends ApiResponse {
}
