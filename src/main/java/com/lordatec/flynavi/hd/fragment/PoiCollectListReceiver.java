/*
 * Refreshes the POI collect list fragment whenever it receives a broadcast, without looking at the
 * intent's action or extras; the byte-argument constructor only delegates to the one-argument one.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PoiCollectListReceiver extends BroadcastReceiver {
	PoiCollectListReceiver(PoiCollectListFragment paramPoiCollectListFragment, byte paramByte) {
		this(paramPoiCollectListFragment);
	}

	PoiCollectListReceiver(PoiCollectListFragment paramPoiCollectListFragment) {
		fragment = paramPoiCollectListFragment;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		fragment.refresh();
	}
	
	final PoiCollectListFragment fragment;
}
