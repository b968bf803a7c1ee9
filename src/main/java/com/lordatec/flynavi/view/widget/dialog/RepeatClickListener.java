/*
 * Repeat button handler for the results dialog: it closes that dialog, then asks the controller to
 * show the voice recognizer again for a new attempt.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.view.View;

/** 重新开始语音搜索事件监听器 */
final class RepeatClickListener implements View.OnClickListener {
    final VoiceSearchController owner;

    final MessageDialog dialog;

    RepeatClickListener(VoiceSearchController controller, MessageDialog messageDialog) {
        owner = controller;
        dialog = messageDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        owner.showRecognizer();
    }
}
