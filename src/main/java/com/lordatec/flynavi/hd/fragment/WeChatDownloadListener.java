/*
 * Dialog button handler for the contact page: it dismisses the dialog first, then starts a view
 * intent for the download page through the fragment, so the fragment must still be attached to an
 * activity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 未安装微信：打开微信下载页
 */
final class WeChatDownloadListener implements DialogInterface.OnClickListener {
    final ContactUsFragment contactUsFragment;

    WeChatDownloadListener(ContactUsFragment contactUsFragment) {
        this.contactUsFragment = contactUsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        contactUsFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com")));
    }
}
