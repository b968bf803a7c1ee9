package com.lordatec.flynavi.common.http.result;

/**
 * 删除好友的结果
 */
public final class FriendDeleteResponse extends ApiResponse {
}
