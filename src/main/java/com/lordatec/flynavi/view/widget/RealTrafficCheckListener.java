/*
 * Forwards the real-traffic check box's new state to the popup's layer listener, looked up at each
 * change; the change is dropped when no listener is set.
 */
package com.lordatec.flynavi.view.widget;

import android.widget.CompoundButton;

final class RealTrafficCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final MapLayerPopup owner;

	RealTrafficCheckListener(MapLayerPopup mapLayerPopup)
	{
		owner = mapLayerPopup;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (owner.layerListener != null)
		{
			owner.layerListener.onRealTrafficChanged(isChecked);
		}
	}

}
