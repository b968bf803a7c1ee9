/*
 * Dialog button handler holding an activity and a share Uri; any button it is attached to passes
 * that Uri to HomeActivity.startWithShare, ignoring the button index.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;
import android.net.Uri;

/**
 * 接受飞享：打开主页显示分享的POI
 */
final class ShareConfirmListener implements DialogInterface.OnClickListener {

    final AbsActivity activity;

    final Uri uri;

    ShareConfirmListener(AbsActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeActivity.startWithShare(activity, uri);
    }
}
