/*
 * Friend-list filter whose code is sent as the type value.
 */
package com.lordatec.flynavi.common.request;

/**
 * 分享方式
 * 
 */
public enum ShareScope {

    ALL(1),

    SHARE_LOCATION(2);

    public int code;

    ShareScope(int code) {
        this.code = code;
    }

}
