/*
 * Dismiss listener that VoiceRecognizerDialog installs in place of any caller's listener, so
 * replacing the default one never loses the com.lordatec.end.recognize local broadcast; the
 * caller's listener, when not null, then receives the same DialogInterface.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class VoiceEndChainListener implements android.content.DialogInterface.OnDismissListener {
    final VoiceRecognizerDialog dialog;
    final DialogInterface.OnDismissListener listener;

    VoiceEndChainListener(VoiceRecognizerDialog recognizerDialog, DialogInterface.OnDismissListener dismissListener) {
        dialog = recognizerDialog;
        listener = dismissListener;
    }

    // 发送识别结束广播后转交给原监听器
    @Override
    public final void onDismiss(DialogInterface dialog) {
        LocalBroadcastManager.getInstance(this.dialog.context).sendBroadcast(
                new Intent("com.lordatec.end.recognize"));
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
