package com.lordatec.flynavi.common.util.http;

import java.io.IOException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP请求失败后重试处理类
 * <p/>
 */
final class RetryHandler implements HttpRequestRetryHandler {

    /**
     * 重试次数
     */
    private static final int MAX_RETRY_TIME = 10;

    @Override
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {

        // executionCount counts the attempts made so far, so a request runs at most 10 times.
        if (executionCount >= MAX_RETRY_TIME) {
            // Do not retry if over max retry count
            return false;

        }
        // Only no-response and protocol errors are retried. Timeouts and other IOExceptions fail
        // at once.
        if (exception instanceof NoHttpResponseException) {
            // Retry if the server dropped connection on us
            return true;
        } else if (exception instanceof ClientProtocolException) {
            return true;
        }
        return false;
    }
}
