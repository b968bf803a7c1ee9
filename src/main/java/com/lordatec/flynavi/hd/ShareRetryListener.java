/*
 * Dialog button handler that calls requestFlyShare on its HomeActivity with the same Uri again, so
 * a retry repeats the first request unchanged.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;
import android.net.Uri;

/**
 * 重新获取分享的POI
 */
final class ShareRetryListener implements DialogInterface.OnClickListener {

    final HomeActivity homeActivity;

    final Uri uri;

    ShareRetryListener(HomeActivity activity, Uri uri) {
        this.homeActivity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        homeActivity.requestFlyShare(uri);
    }
}
