/*
 * Refreshes a BottomPoiDetailView's favourite icon on every delivered intent without checking its
 * action. Which intents arrive depends on the filter it is registered with.
 */
package com.lordatec.flynavi.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PoiDetailReceiver extends BroadcastReceiver {

	final BottomPoiDetailView view;

	PoiDetailReceiver(BottomPoiDetailView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		view.updateFavorIcon();
	}

}
