/*
 * Lifecycle callback with start, stop and reset notifications and no arguments.
 */
package com.lordatec.flynavi.view.widget;

public interface MapStateCallback
{

	void onStart();

	void onStop();

	void onReset();

}
