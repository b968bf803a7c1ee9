/*
 * Runs whenever the offline data expiry dialog is dismissed, however it was closed: it clears the
 * expired flag in settingsProvider first, then lets dialogQueue show its next dialog, so queued
 * dialogs follow this one instead of appearing alongside it.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;

/**
 * 离线数据过期提示关闭后不再提示，并显示队列中的下一个对话框
 */
final class OfflineMapDismissListener implements DialogInterface.OnDismissListener {

    final HomeActivity homeActivity;

    OfflineMapDismissListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        homeActivity.settingsProvider.setOfflineMapCrossExpired(false);
        homeActivity.dialogQueue.advance();
    }
}
