/*
 * Shows pushed message details on a TopTrafficInfoView: an intent with the push-detail action
 * carries a MessageDetail parcelable that goes straight to showMessage. Intents with any other
 * action are ignored.
 */
package com.lordatec.flynavi.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.model.MessageDetail;

final class TopTrafficPushReceiver extends BroadcastReceiver {

	final TopTrafficInfoView view;

	TopTrafficPushReceiver(TopTrafficInfoView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// Calling equals on the constant keeps a null action from throwing.
		if("com.lordatec.pushMessagDetail".equals(action)) {
			// getParcelableExtra returns null when the extra is missing, and that null is handed
			// to showMessage unchanged.
			final MessageDetail message = intent.getParcelableExtra("pushMessagDetail");
			view.showMessage(message);
		}
	}

}
