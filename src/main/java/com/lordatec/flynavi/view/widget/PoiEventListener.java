/*
 * Callback set for the five actions offered on a selected marker, each receiving that marker's
 * MarkerData.
 */
package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.view.marker.MarkerData;

public interface PoiEventListener {
	void onRouteFromHere(MarkerData item);

	void onViewDetail(MarkerData item);

	void onSearchAround(MarkerData item);

	void onShareToFriend(MarkerData item);

	void onCollect(MarkerData item);
}
