/*
 * Callbacks from contact rows, for row clicks and for add or invite button clicks.
 */
package com.lordatec.flynavi.view.widget.adapter;

import com.lordatec.flynavi.model.SortedItem;

public interface OnContactActionListener {
	void onContactAction(int position, SortedItem contact);

	void onStateChanged(int position, int itemType);
}
