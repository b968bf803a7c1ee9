/*
 * Broadcast receiver that ignores the intent's contents and refreshes the owning PoiActionView's
 * favourite state on every broadcast it receives.
 */
package com.lordatec.flynavi.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PoiActionReceiver extends BroadcastReceiver
{
	final PoiActionView view;

	PoiActionReceiver(PoiActionView view)
	{
		super();
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		view.refreshFavorState();
	}
}
