/*
 * Dialog button handler that dispatches the offline map download action event with no further
 * arguments; it neither clears the expiry flag nor advances the dialog queue, which the dismiss
 * listener does.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;

import com.lordatec.flynavi.control.ActionEvent;

/**
 * 离线数据过期：打开离线地图下载页
 */
final class OfflineMapDownloadListener implements DialogInterface.OnClickListener {

    final HomeActivity homeActivity;

    OfflineMapDownloadListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        homeActivity.dispatchEvent(new ActionEvent("action.weilu.offlinemap.download", null, null));
    }
}
