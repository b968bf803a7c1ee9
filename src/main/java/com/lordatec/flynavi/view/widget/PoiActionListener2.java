/*
 * Receives confirm, toggle and close actions forwarded by BottomFriendNaviClickListener.
 */
package com.lordatec.flynavi.view.widget;

import com.lordatec.flynavi.model.Poi;

public interface PoiActionListener2 {
	void onPoiSelected(Poi poi);
	void onToggled(boolean expanded);
	void onClose();
}
