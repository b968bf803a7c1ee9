/*
 * Uses the looper of the thread that created it. Messages come from PushConnection, ConnectTask
 * and itself.
 */
package com.lordatec.flynavi.push;

import android.os.Handler;
import android.os.Message;

/**
 * 推送连接消息: 1 connected (retry delay reset), 3 connection lost (retry after retryDelay, which
 * doubles each time), 2 retry now.
 */
class PushHandler extends Handler {
    private final PushService service;

    PushHandler(PushService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                service.resetRetry();
                break;
            case 3:
                service.retryCount++;
                // The current delay is used and then doubled, so with a first delay d retries wait
                // d, 2d, 4d and so on until resetRetry. retryDelay is static and shared by every
                // PushService.
                sendEmptyMessageDelayed(2, PushService.retryDelay);
                PushService.retryDelay *= 2;
                break;
            case 2:
                service.connectIfReady();
                break;
        }
    }
}
