/*
 * Splash timer handler: ResourceExtractTask posts message 2 after the splash duration, and only
 * that code reaches launchNextActivity; any other message is ignored.
 */
package com.lordatec.flynavi.hd;

import android.os.Handler;
import android.os.Message;

/**
 * 启动页计时：消息2表示停留时间已到，进入下一个页面
 */
final class LogoHandler extends Handler {

    final LogoActivity logoActivity;

    LogoHandler(LogoActivity activity) {
        this.logoActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 2) {
            logoActivity.launchNextActivity();
        }
    }
}
