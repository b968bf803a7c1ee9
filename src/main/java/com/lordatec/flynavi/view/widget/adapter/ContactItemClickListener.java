/*
 * Handles a click on a contact row's body by passing its position and contact to onContactAction;
 * the listener is read at click time, so one set after binding still gets called.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

import com.lordatec.flynavi.model.SortedItem;

final class ContactItemClickListener implements View.OnClickListener {

	final ContactListAdapter adapter;
	final int position;
	final SortedItem contact;

	ContactItemClickListener(ContactListAdapter adapter, int position,
			SortedItem contact) {
		this.adapter = adapter;
		this.position = position;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onContactAction(position, contact);
		}
	}

}
