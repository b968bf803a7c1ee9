/*
 * Pair of a Weibo user id and an access token, both set only by the constructor and readable
 * through getters. No setters exist, and toString prints both values in full.
 */
package com.lordatec.flynavi.model;

public final class WeiboOAuth {
    private String weiboUid;
    private String accessToken;

    public WeiboOAuth(String uid, String token) {
        this.weiboUid = uid;
        this.accessToken = token;
    }

    public final String getWeiboUid() {
        return this.weiboUid;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    @Override
    public final String toString() {
        return "WeiboOAuth [ weiboUid=" + this.weiboUid + ", accessToken=" + this.accessToken + "]";
    }
}
