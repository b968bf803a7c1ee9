/*
 * Default dismiss listener set by the VoiceRecognizerDialog constructor: each dismiss sends the
 * local broadcast com.lordatec.end.recognize with the dialog's context, matching the start
 * broadcast sent from show.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class VoiceEndBroadcaster implements DialogInterface.OnDismissListener {
    final VoiceRecognizerDialog dialog;

    VoiceEndBroadcaster(VoiceRecognizerDialog recognizerDialog) {
        dialog = recognizerDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        LocalBroadcastManager.getInstance(this.dialog.context).sendBroadcast(
                new Intent("com.lordatec.end.recognize"));
    }
}
