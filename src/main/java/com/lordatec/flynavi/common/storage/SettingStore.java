/*
 * Reads and writes int and boolean settings in the private "setting" preferences file. Every call
 * fetches the preferences from the context again, and writes use commit, which is synchronous.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * android setting 数据持久化
 * 
 */
public final class SettingStore {

	private Context	context	= null;

	public SettingStore(Context context) {
		this.context = context;
	}

	public final int getIntSetting(String name, int defaultVal) {
		SharedPreferences share = context.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// defaultVal is returned when the name has never been stored.
		return share.getInt(name, defaultVal);
	}

	public final void putBooleanSetting(String name, boolean flag) {
		SharedPreferences share = context.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putBoolean(name, flag);
		editor.commit();
	}

	public final boolean getBooleanSetting(String name) {
		SharedPreferences share = context.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// A missing key reads as true, so a flag counts as on until it is explicitly saved as
		// false.
		return share.getBoolean(name, true);
	}

	/**
	 * Returns the result of commit, true once the value is written to storage; putBooleanSetting
	 * discards that result.
	 */
	public final boolean putIntSetting(String name, int value) {
		SharedPreferences share = context.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putInt(name, value);
		return editor.commit();
	}
}
