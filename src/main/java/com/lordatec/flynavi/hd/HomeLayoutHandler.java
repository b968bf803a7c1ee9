/*
 * Handler that calls updateGuideImage(0) on its HomeActivity for every message it handles,
 * whatever the what code, on the thread of the looper it was created on.
 */
package com.lordatec.flynavi.hd;

import android.os.Handler;
import android.os.Message;

/**
 * 主页布局完成后显示无忧功能引导图
 */
final class HomeLayoutHandler extends Handler {

    final HomeActivity homeActivity;

    HomeLayoutHandler(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        homeActivity.updateGuideImage(0);
    }
}
