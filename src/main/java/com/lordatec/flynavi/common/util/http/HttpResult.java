/*
 * Holds one HTTP reply as filled in by HttpNetRequester, in the same package, which writes the
 * package-private fields directly: status, "rs" result code, body bytes, charset and final URL.
 * The defaults are status 200, result code 1 and not from cache. contentType carries the charset
 * name, not a media type.
 */
package com.lordatec.flynavi.common.util.http;

/**
 * HTTP网络请求结果
 * <p/>
 *
 */
public final class HttpResult {
    int responseCode;

    int resultCode;

    byte data[];

    String contentType;

    String url;

    int statusCode;

    boolean fromCache;

    public HttpResult() {
        fromCache = false;
        responseCode = 200;
        resultCode = 1;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    public final void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public final byte[] getData() {
        return data;
    }

    public final int getResponseCode() {
        return responseCode;
    }
}
