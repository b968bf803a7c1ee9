/*
 * Forwards the traffic-event check box's new state to the popup's layer listener, looked up at
 * each change; the change is ignored when no listener is set.
 */
package com.lordatec.flynavi.view.widget;

import android.widget.CompoundButton;

final class TrafficEventCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final MapLayerPopup owner;

	TrafficEventCheckListener(MapLayerPopup mapLayerPopup)
	{
		owner = mapLayerPopup;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (owner.layerListener != null)
		{
			owner.layerListener.onTrafficEventChanged(isChecked);
		}
	}

}
