/*
 * Runs speech commands on the looper it is given: message what 0 initialises the provider's
 * engine, 1 stops playback, and 2 plays the text stored under "play_word" in the message bundle.
 * Any other value is ignored.
 */
package com.lordatec.flynavi.provider;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TtsHandler extends Handler {
    
    final TTSProvider provider;
    
    TtsHandler(TTSProvider provider2, Looper loop){
        super(loop);
        provider = provider2;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        case 0:
            provider.initEngine();
            break;
        case 1:
            TTSProvider.stopPlay();
            break;
        case 2:
            TTSProvider.play(msg.getData().getString("play_word"));
            break;
        }
    }

}
