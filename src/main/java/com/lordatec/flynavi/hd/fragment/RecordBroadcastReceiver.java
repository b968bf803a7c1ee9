/*
 * Refreshes the record fragment's no-login tip whenever a broadcast arrives, whatever the intent
 * holds.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 广播接收者
final class RecordBroadcastReceiver extends BroadcastReceiver {

	final NaviRecordFragment fragment;
	
	RecordBroadcastReceiver(NaviRecordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// 处理广播事件
		NaviRecordFragment.updateNoLoginTip(fragment);
	}
	
}
