/*
 * Confirm handler for the Weibo binding dialog. It starts a SyncThread, which receives this
 * listener and so reaches its weibo and activity fields.
 */
package com.lordatec.flynavi.provider;

import android.app.Activity;
import android.content.DialogInterface;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;

/**
 * 分享事件
 */
final class ShareClickListener implements DialogInterface.OnClickListener {

    /**
     * 微博管理器
     */
    final WeiboManager weibo;

    /**
     * Activity上下文
     */
    final Activity activity;

    ShareClickListener(WeiboManager weibo, Activity activity) {
        this.weibo = weibo;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SyncThread syncThread = new SyncThread(this);
        syncThread.start();

        // The toast is shown right after the thread starts, before its work has finished.
        ToastUtil.show(activity, activity.getString(R.string.weibo_binding_shared));
    }
}
