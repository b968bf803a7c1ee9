/*
 * Share channels that FriendShareRequest.setShareType turns into numeric share types.
 */
package com.lordatec.flynavi.common.request;

public enum ShareChannel {
    SMS, WEIXIN, LORDATEC;
}
