/*
 * Shows a storage-full toast when the offline map sdNoSpace broadcast arrives; any other action is
 * ignored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;

final class SdNoSpaceReceiver extends BroadcastReceiver {
	final OfflineMapFragment fragment;
	
	SdNoSpaceReceiver(OfflineMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.lordatec.offlinemap.sdNoSpace".equals(action)) {
			// Uses the fragment's application context rather than the context the receiver was
			// given.
			ToastUtil.show(fragment.appContext, R.string.global_sd_no_space);
		}
		
	}
}
