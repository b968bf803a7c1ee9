/*
 * Lazily created singleton that speaks navigation text through the native TTS engine on its own
 * HandlerThread. start registers a call state listener and a local receiver for recognition start
 * and end, starts the thread and posts message 0. speak posts the text as message 2 with a
 * play_word string, and stop posts message 1 and undoes what start set up. The recognizing and
 * muted flags gate speak, and start must run before speak, stop or cancelSpeech do anything.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.tts.TtsService.Tts;
import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.common.util.StringUtil;

import java.io.File;

/**
 * TTS播放的Provider类，为UI提供TTS播放接口
 */

public final class TTSProvider {
	private static final Object lock = new Object();
	private static TTSProvider instance = null;

	private HandlerThread recognizerThread = null;
	private Handler ttsHandler = null;
	Context context = null;
	private TelephonyManager telephonyManager = null;
	private boolean started = false;
	/**
	 * Package-private, as is muted, so the call state listener and recognizer receiver, both built
	 * with this instance, can reach them.
	 */
	boolean recognizing = false;
	boolean muted = false;
	
	private TTSRecognizerReceiver recognizerReceiver = null;
	private PhoneStateListener phoneStateListener = new CallStateListener(this);
	private TTSProvider(Context context) {
		this.context = context;
	}

	public static TTSProvider getInstance(Context context) {
		// Double-checked creation under lock; the stored context is the application's, not the
		// caller's.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new TTSProvider(context.getApplicationContext());
				}
			}
		}

		return instance;
	}

	// 初始化TTS引擎（未创建时）
	void initEngine() {
		// The engine is created only when the native side reports none, from Resource.irf under
		// the app data path, and two engine parameters are set right after creation.
		if (!Tts.JniIsCreated()) {
			Tts.JniCreate(RTApplication.getDataPath(context) + File.separator + "Resource.irf");
			// 设置TTS引擎参数
			Tts.JniSetParam(256, 1);
			Tts.JniSetParam(1280, 22);
		}
	}

	static void play(String text) {
		// Null text is skipped before it reaches the native speak call.
		if (text != null && text != "") {
			Tts.JniSpeak(text);
		}
	}

	static void stopPlay() {
		Tts.JniStop();
	}

	public synchronized void start() {
		// Repeated start calls return here, so the listeners and thread are set up once per
		// start/stop cycle.
		if (started) {
			return;
		}

		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		recognizerReceiver = new TTSRecognizerReceiver(this);
		// 注册语音识别监听
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lordatec.start.recognize");
		filter.addAction("com.lordatec.end.recognize");
		LocalBroadcastManager.getInstance(context).registerReceiver(
				recognizerReceiver, filter);

		recognizerThread = new HandlerThread("TTSThread");
		recognizerThread.start();
		ttsHandler = new TtsHandler(this,recognizerThread.getLooper());
		ttsHandler.sendEmptyMessage(0);

		started = true;
	}

	public synchronized void speak(String text) {
		// Text is dropped, not queued, while recognition is active, while muted, or when it is
		// empty or contains the word checked here.
		if (!started || recognizing||muted||StringUtil.isEmpty(text)||text.contains("失败")) {
			return;
		}

		// Message 2 carrying the text under play_word is the play request that stop and
		// cancelSpeech remove from the queue.
		Message message = new Message();
		Bundle data = new Bundle();
		data.putString("play_word", text);
		message.what = 2;
		message.setData(data);
		ttsHandler.sendMessage(message);
	}
	
	public synchronized void stop() {
		if (!started) {
			return;
		}
		// After stop, speak and cancelSpeech return at once until start builds a new thread and
		// handler.
		// Queued texts are dropped; quitSafely lets the stop message run before the thread ends.
		ttsHandler.removeMessages(2);
		ttsHandler.sendEmptyMessage(1);
		recognizerThread.quitSafely();
		recognizerThread = null;
		ttsHandler = null;
		
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// LISTEN_NONE detaches the same listener object registered in start.
		telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		
		if (recognizerReceiver != null) {
			LocalBroadcastManager.getInstance(context)
					.unregisterReceiver(recognizerReceiver);
		}
		started = false;
	}
	
	public synchronized void cancelSpeech() {
		if (!started) {
			return;
		}
		// Pending texts are dropped first; the native stop then ends the current utterance on the
		// calling thread rather than the TTS thread.
		ttsHandler.removeMessages(2);
		Tts.JniStop();
	}

}
