// Stand-in for the speech SDK's TtsService: the TTS engine is a device, so Tts records the text it is asked to speak
// in SPOKEN, which a run or a test reads.
package com.iflytek.tts;

import java.util.ArrayList;
import java.util.List;

public final class TtsService {
	public static final class Tts {
		public static final List<String> SPOKEN = new ArrayList<String>();
		private static boolean created = false;

		public static boolean JniIsCreated() {
			return created;
		}

		public static int JniCreate(String resourcePath) {
			created = true;
			return 0;
		}

		public static int JniSetParam(int param, int value) {
			return 0;
		}

		public static int JniSpeak(String text) {
			synchronized (SPOKEN) {
				SPOKEN.add(text);
			}
			return 0;
		}

		public static int JniStop() {
			return 0;
		}
	}
}
