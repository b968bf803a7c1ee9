/*
 * Routes clicks on a BottomFriendNaviView's confirm, toggle and close buttons to its
 * PoiActionListener2. The clicked view is matched by equality against the view's button fields.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;

final class BottomFriendNaviClickListener implements View.OnClickListener {

	final BottomFriendNaviView view;

	BottomFriendNaviClickListener(BottomFriendNaviView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		if (view.equals(this.view.confirmButton)) {
			if (this.view.listener != null) {
				this.view.listener.onPoiSelected(this.view.poiInfo.getPoi());
			}
		} else if (view.equals(this.view.toggleButton)) {
			// The expanded state is flipped even when no listener is set. It is flipped first, so
			// onToggled receives the new value.
			this.view.setExpanded(!this.view.expanded);
			if (this.view.listener != null) {
				this.view.listener.onToggled(this.view.expanded);
			}
		} else if (view.equals(this.view.closeButton)) {
			if (this.view.listener != null) {
				this.view.listener.onClose();
			}
		}
	}
}
