/*
 * Bridges popup layer toggles to MapTools: both toggles store the choice in mapSettings, and only
 * the real-traffic toggle also switches traffic on the map.
 */
package com.lordatec.flynavi.view.widget;

final class MapLayerToggleAdapter implements LayerToggleListener
{
	final MapTools mapTools;

	MapLayerToggleAdapter(MapTools mapTools)
	{
		this.mapTools = mapTools;
	}

	@Override
	public final void onTrafficEventChanged(boolean isChecked)
	{
		mapTools.mapSettings.setTrafficEventCheck(isChecked);
	}

	@Override
	public final void onRealTrafficChanged(boolean isChecked)
	{
		mapTools.mapSettings.setRealTrafficCheck(isChecked);
		mapTools.map.setTrafficEnabled(isChecked);
	}

}
