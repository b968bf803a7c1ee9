/*
 * init starts the long-lived services. The first call creates the tone generator on the music
 * stream at full volume, initialises the navigation engine and starts TTS; every call starts
 * positioning. Each notify method maps an event to a tone and goes through play, which stays
 * silent until init has created the generator.
 */
package com.lordatec.flynavi.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.lordatec.flynavi.navi.tbt.TbtNavigator;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.provider.NaviSettingsProvider;
import com.lordatec.flynavi.provider.TTSProvider;

/**
 * Start-up of the home screen and the app's sound effects. Each effect is a short tone, played
 * only while the sound-effect setting is on; the saving tiers of a route plan sound apart.
 */
public final class AppBootstrap {
	private static ToneGenerator toneGenerator;

	public static synchronized void init(Context context) {
		// The generator also serves as the guard, so later calls skip the engine and voice set-up.
		// If the constructor throws, the field stays null and the next init tries again.
		if (toneGenerator == null) {
			toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
			// the navigation engine and voice prompts run from the home screen on
			TbtNavigator.getInstance(context).init();
			TTSProvider.getInstance(context).start();
		}
		// positioning runs while the home screen lives; it stops, saving the last fix, when Home finishes
		LocationHelper.getInstance(context).start();
	}

	public static void notifyLargeSaving(Context context) {
		play(context, ToneGenerator.TONE_PROP_ACK);
	}

	public static void notifyMediumSaving(Context context) {
		play(context, ToneGenerator.TONE_PROP_BEEP2);
	}

	public static void notifySmallSaving(Context context) {
		play(context, ToneGenerator.TONE_PROP_BEEP);
	}

	public static void notifyLittleSaving(Context context) {
		play(context, ToneGenerator.TONE_PROP_PROMPT);
	}

	public static void notifyRouteFailed(Context context) {
		play(context, ToneGenerator.TONE_PROP_NACK);
	}

	public static void playCameraEffect(Context context) {
		play(context, ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD);
	}

	private static synchronized void play(Context context, int tone) {
		// The setting is read afresh for each tone, so turning sound effects off takes effect at
		// once. Each tone lasts 300 ms, and holding the class lock keeps play in step with init.
		if (toneGenerator != null && new NaviSettingsProvider(context).isSoundEffect()) {
			toneGenerator.startTone(tone, 300);
		}
	}
}
