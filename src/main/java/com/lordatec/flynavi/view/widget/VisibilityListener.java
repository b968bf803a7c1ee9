package com.lordatec.flynavi.view.widget;

/**
 * Notified when the observed item is shown or hidden.
 */
public interface VisibilityListener {
	void onShow();
	void onHide();
}
