/*
 * Click handler for a contact row's add button; it reports the row position with
 * SortedItem.TYPE_FIRST to the adapter's action listener, and does nothing when none is set.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

import com.lordatec.flynavi.model.SortedItem;

final class ContactAddClickListener implements View.OnClickListener {

	final ContactListAdapter adapter;
	final int position;
	final SortedItem contact;

	ContactAddClickListener(ContactListAdapter adapter, int position,
			SortedItem contact) {
		this.adapter = adapter;
		this.position = position;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onStateChanged(position,
					SortedItem.TYPE_FIRST);
		}
	}

}
