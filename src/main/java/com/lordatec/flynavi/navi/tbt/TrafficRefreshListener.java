/*
 * Switches TMC, traffic radio and traffic panel on in the navigator whenever the connection
 * reports connected. A disconnection turns them off only once it has lasted at least 900000 ms;
 * shorter ones change nothing.
 */
package com.lordatec.flynavi.navi.tbt;

import com.lordatec.flynavi.provider.LocationStatusListener;

final class TrafficRefreshListener implements LocationStatusListener
{
	final TbtNavigator owner;

	TrafficRefreshListener(TbtNavigator navigator)
	{
		super();
		owner = navigator;
	}

	@Override
	public final void onStateChanged(boolean connected, long elapsedMs)
	{
		if (connected)
		{
			owner.setTmcEnabled(true);
			owner.setTrafficRadioEnabled(true);
			owner.setTrafficPanelEnabled(true);
		}
		else if (elapsedMs >= 900000L)
		{
			// Traffic features are switched off only after 15 minutes without connection
			owner.setTmcEnabled(false);
			owner.setTrafficRadioEnabled(false);
			owner.setTrafficPanelEnabled(false);
		}
	}
}
