/*
 * Callbacks for the four POI actions, each given the affected Poi.
 */
package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.model.Poi;

public interface PoiActionListener
{
	void onSearchAround(Poi poi);

	void onShare(Poi poi);

	void onFavorToggle(Poi poi);

	void onNavi(Poi poi);
}
