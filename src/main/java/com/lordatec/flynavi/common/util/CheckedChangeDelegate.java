/*
 * A package-private wrapper that passes each check change on to a listener fixed at construction.
 */
package com.lordatec.flynavi.common.util;

import android.widget.CompoundButton;

/**
 * Forwards check changes to the given listener; with a null listener a change does nothing here.
 */
final class CheckedChangeDelegate implements CompoundButton.OnCheckedChangeListener {
	final CompoundButton.OnCheckedChangeListener listener;

	CheckedChangeDelegate(CompoundButton.OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener field is final, so a delegate built with null never forwards anything.
		if (listener != null) {
			listener.onCheckedChanged(buttonView, isChecked);
		}
	}
}
