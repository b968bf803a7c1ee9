/*
 * Background thread that makes the fragment's local contact provider load contacts away from the
 * thread that starts it.
 */
package com.lordatec.flynavi.hd.fragment;

final class ContactLoadThread extends Thread {
	final ContactListFragment fragment;

	ContactLoadThread(ContactListFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void run() {
		fragment.localContactProvider.loadContacts();
		super.run();
	}
}
