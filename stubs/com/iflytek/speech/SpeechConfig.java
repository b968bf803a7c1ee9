// Stand-in for the speech SDK's SpeechConfig: the recording sample rate.
package com.iflytek.speech;

public class SpeechConfig {
	public enum RATE {
		rate16k
	}
}
