/*
 * Stops speech output when a call rings or is answered, and marks speech as allowed again once the
 * phone is idle, by setting the TTS provider's recognizing flag from telephony call-state
 * callbacks.
 */
package com.lordatec.flynavi.provider;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 来电或通话时停止语音播报。
 */
final class CallStateListener extends PhoneStateListener {

    final TTSProvider provider;

    CallStateListener(TTSProvider provider2) {
        provider = provider2;
    }

    /*
     * (non-Javadoc)
     * @see android.telephony.PhoneStateListener#onCallStateChanged(int,
     * java.lang.String)
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Ringing and off-hook both set the flag and cancel the current speech, idle clears the
        // flag, and any other state leaves it unchanged.
        switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:
            provider.recognizing = false;
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
        case TelephonyManager.CALL_STATE_RINGING:
            provider.recognizing = true;
            provider.cancelSpeech();
            break;
        }
    }
}
