/*
 * Wraps RecognizerDialog so each show sends the local broadcast com.lordatec.start.recognize
 * before the dialog appears and each dismiss sends com.lordatec.end.recognize. The constructor
 * builds the appid parameter from a string resource and installs VoiceEndBroadcaster, and the
 * overridden setOnDismissListener wraps any listener in VoiceEndChainListener.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.ui.RecognizerDialog;
import com.lordatec.flynavi.hd.R;

/**
 * 语音识别框包装
 * 
 */
public final class VoiceRecognizerDialog extends RecognizerDialog {

    Context context = null;

    /**
     * 构造方法
     * @param p_context
     */
    public VoiceRecognizerDialog(Context p_context) {
        super(p_context, "appid=" + p_context.getString(R.string.voice_recognizer_key));
        context = p_context;
        // Goes to super directly because the override would wrap this broadcaster in a chain
        // listener and send the end broadcast twice per dismiss.
        super.setOnDismissListener(new VoiceEndBroadcaster(this));
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(new VoiceEndChainListener(this, listener));
    }

    @Override
    public final void show() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lordatec.start.recognize"));
        super.show();
    }
}
