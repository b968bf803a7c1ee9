/*
 * On the city-support action, reads the Area extra and passes it, with the fragment, to
 * WelfareFragment.onAreaSupported. Other actions are ignored, and a missing extra arrives as null.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.model.Area;

final class WelfareAreaReceiver extends BroadcastReceiver {
	final WelfareFragment fragment;

	WelfareAreaReceiver(WelfareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.lordatec.traffic.city.support".equals(action)) {
			Area area = (Area) intent.getParcelableExtra("intent_area");
			WelfareFragment.onAreaSupported(this.fragment, area);
		}
	}

}
