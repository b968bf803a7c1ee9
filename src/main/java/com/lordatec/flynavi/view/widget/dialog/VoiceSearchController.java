/*
 * Drives voice search for one Activity. startVoiceSearch shows a VoiceRecognizerDialog created on
 * first use for the poi engine at 16 kHz, with a VoiceRecognizerListener built on this controller.
 * The static showResults lists recognized strings in a MessageDialog: tapping a row or confirming
 * sends a string to resultListener, and the repeat button reopens the recognizer. The helper
 * listeners in this package read activity and resultListener directly.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.speech.SpeechConfig;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.adapter.VoiceSearchAdapter;

import java.util.ArrayList;

/**
 * 处理语音搜索动作的行为类
 *
 */
public final class VoiceSearchController {
	/**
	 * 语音搜索对话框
	 */
	private VoiceRecognizerDialog voiceDialog = null;
	/**
	 * 上下文Activity
	 */
	Activity activity = null;
	/**
	 * 语音内容接收接口
	 */
	TextResultCallback resultListener = null;

	/**
	 * 构造一个语音搜索控制器
	 * 
	 * @param activitiy
	 */
	public VoiceSearchController(Activity activitiy) {
		activity = activitiy;
	}

	/** 显示语音识别结果列表对话框 */
	static void showResults(VoiceSearchController controller, ArrayList list) {
		MessageDialog dialog = new MessageDialog(controller.activity);
		View view = LayoutInflater.from(controller.activity).inflate(R.layout.view_dialog_voice_search, null);
		ListView listView = (ListView) view.findViewById(R.id.lvVoiceSearch);
		// 重新识别
		((LinearLayout) view.findViewById(R.id.lytVoiceSearchRepeat)).setOnClickListener(new RepeatClickListener(controller, dialog));
		// 选择识别结果
		listView.setOnItemClickListener(new SearchResultClickListener(controller, dialog, list));
		VoiceSearchAdapter adapter = new VoiceSearchAdapter(controller.activity);
		listView.setAdapter(adapter);
		adapter.setItems(list);
		// Confirm reports the first result, so confirming without tapping a row acts like choosing
		// the top entry; cancel gets an EmptyClickListener.
		dialog.setTitleText(controller.activity.getString(R.string.voice_search_result_title)).setCustomView(view)
				.setCancelListener(new EmptyClickListener(controller))
				.setConfirmListener(new FirstResultConfirmListener(controller, list));
		dialog.show();
	}

	/** 显示语音识别框 */
	final void showRecognizer() {
		// Created once and reused, so later calls, including repeats, keep the same engine, sample
		// rate and listener.
		if (voiceDialog == null) {
			// 初始化语音识别框
			voiceDialog = new VoiceRecognizerDialog(activity);
			// 讯飞语音搜索类型
			voiceDialog.setEngine("poi", null, null);
			// 设置采样频率
			voiceDialog.setSampleRate(SpeechConfig.RATE.rate16k);
			// 设置语音识别监听器
			voiceDialog.setListener(new VoiceRecognizerListener(this, (byte) 0));
		}
		// 显示语音识别框
		voiceDialog.show();
	}

	/**
	 * 开始语音搜索
	 */
	public final void startVoiceSearch() {
		showRecognizer();
	}

	/**
	 * 设置搜索内容接收接口
	 * 
	 * @param callback
	 */
	public final void setResultListener(TextResultCallback callback) {
		resultListener = callback;
	}
}
