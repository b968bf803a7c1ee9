/*
 * Persists one StartPicInfo record in the private "start_pic_info" preferences file: save writes
 * its fields, load rebuilds it with defaults, and clear empties the file. Dates are stored as
 * epoch milliseconds, and all three methods must use the same file name.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lordatec.flynavi.model.StartPicInfo;

import java.util.Date;

public final class StartPicStore {

	private Context	context	= null;

	public StartPicStore(Context context) {
		this.context = context;
	}

	public final StartPicInfo loadStartPicInfo() {
		final String STORE_KEY = "start_pic_info";

		StartPicInfo item = new StartPicInfo();
		
		SharedPreferences share = context.getSharedPreferences(STORE_KEY, Context.MODE_PRIVATE);
		// Defaults when nothing is stored: url is null, display is on, and continueTime is 3000.
		item.setUrl(share.getString("url", null));
		item.setDisplay(share.getBoolean("isDisplay", true));
				
		long startTime = share.getLong("startTime", 0);
		// Zero means "not set", so a stored 0 loads as a null date rather than the epoch.
		item.setStartTime(startTime != 0 ? new Date(startTime) : null);
		
		long endTime = share.getLong("endTime", 0);
		item.setEndTime(endTime != 0 ? new Date(endTime) : null);
		
		long createTime = share.getLong("createTime", 0);
		item.setCreateTime(createTime != 0 ? new Date(createTime) : null);
		
		item.setContinueTime(share.getLong("continueTime", 3000));
		return item;
	}

	public final void saveStartPicInfo(StartPicInfo item) {
		final String STORE_KEY = "start_pic_info";

		SharedPreferences share = context.getSharedPreferences(STORE_KEY, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		
		editor.putString("url", item.getUrl());
		// A null date is skipped, not removed. If a start time was saved earlier and the record is
		// later saved with a null start time, load still returns the earlier time.
		if (item.getStartTime() != null) {
			editor.putLong("startTime", item.getStartTime().getTime());
		}
		if (item.getEndTime() != null) {
			editor.putLong("endTime", item.getEndTime().getTime());
		}
		if (item.getCreateTime() != null) {
			editor.putLong("createTime", item.getCreateTime().getTime());
		}
		// continueTime and isDisplay are always written.
		editor.putLong("continueTime", item.getContinueTime());
		editor.putBoolean("isDisplay", item.isDisplay());
		
		editor.commit();
	}

	public final void clearStartPicInfo() {
		final String STORE_KEY = "start_pic_info";
	
		SharedPreferences share = context.getSharedPreferences(STORE_KEY, Context.MODE_PRIVATE);
		Editor editor = share.edit();
		
		// Clearing removes every key, so the next load returns all defaults.
		editor.clear();
		editor.commit();
	}
}
