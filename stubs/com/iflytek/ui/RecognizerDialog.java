// Stand-in for the speech SDK's RecognizerDialog: the microphone is a device, so once shown the dialog reports, on the
// main thread, the text a run or a test handed to setNextSpeech (then no error), or else an error; then it dismisses.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {
	private static String nextSpeech;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
		super(context);
	}

	/** What the user says to the next recognizer shown; null for silence. */
	public static void setNextSpeech(String text) {
		nextSpeech = text;
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		final String text = nextSpeech;
		nextSpeech = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					if (text != null) {
						ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
						results.add(new RecognizerResult(text));
						listener.onResults(results, true);
						listener.onEnd(null);
					} else {
						listener.onEnd(new SpeechError("no speech"));
					}
				}
				dismiss();
			}
		});
	}
}
