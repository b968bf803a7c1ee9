/*
 * Handles taps on offline map list entries, storing the tapped NaviOption as the fragment's
 * selected item before acting on it.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lordatec.flynavi.model.NaviOption;

final class OfflineMapItemClickListener implements OnItemClickListener {
	final OfflineMapFragment fragment;

	OfflineMapItemClickListener(OfflineMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.selectedItem = (NaviOption) parent.getItemAtPosition(position);
		// Only entries with strategy -1 and remark "lane" continue directly. All others, including
		// the "map" entries AddDownloadTask creates, open the menu.
		if (fragment.selectedItem.getStrategy() == -1
				&& "lane".equals(fragment.selectedItem.getRemark())) {
			fragment.continueItem();
		} else {
			fragment.showMenu();
		}
	}
}
