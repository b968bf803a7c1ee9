/*
 * Switches TTSProvider.recognizing on two recognition actions and cancels the current speech when
 * recognition starts.
 */
package com.lordatec.flynavi.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 语音识别开始时停止播报, 结束后恢复. Speech is dropped while recognition runs.
 */
final class TTSRecognizerReceiver extends BroadcastReceiver {
	private final TTSProvider provider;

	TTSRecognizerReceiver(TTSProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.lordatec.start.recognize".equals(intent.getAction())) {
			provider.recognizing = true;
			provider.cancelSpeech();
		} else if ("com.lordatec.end.recognize".equals(intent.getAction())) {
			// Other actions are ignored, and ending recognition does not replay speech that was
			// cancelled.
			provider.recognizing = false;
		}
	}
}
