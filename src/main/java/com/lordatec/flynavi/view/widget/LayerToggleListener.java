/*
 * Callback for two map layer check boxes, each receiving the new checked state.
 */
package com.lordatec.flynavi.view.widget;

public interface LayerToggleListener
{

	void onTrafficEventChanged(boolean isChecked);

	void onRealTrafficChanged(boolean isChecked);

}
