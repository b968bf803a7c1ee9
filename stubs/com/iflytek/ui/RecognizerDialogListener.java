// Stand-in for the speech SDK's RecognizerDialogListener: receives the recognised text, then the end of recognition.
package com.iflytek.ui;

import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
	void onResults(ArrayList results, boolean isLast);

	void onEnd(SpeechError error);
}
