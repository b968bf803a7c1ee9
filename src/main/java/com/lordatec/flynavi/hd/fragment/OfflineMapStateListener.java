/*
 * Relays offline data change notifications to the offline map fragment, which calls refreshItems
 * on every change.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.provider.OfflineDataListener;

public final class OfflineMapStateListener implements OfflineDataListener {
	final OfflineMapFragment fragment;
	
	public OfflineMapStateListener(OfflineMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDataChanged() {
		fragment.refreshItems();
	}
}
