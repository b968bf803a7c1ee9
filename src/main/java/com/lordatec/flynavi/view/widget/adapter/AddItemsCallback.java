/*
 * Once a download has been added, appends every item of the given list to the adapter's
 * selectedCities and refreshes the list.
 */
package com.lordatec.flynavi.view.widget.adapter;

import com.lordatec.flynavi.hd.fragment.OnDownloadAddedListener;

import java.util.List;

final class AddItemsCallback implements OnDownloadAddedListener {
	final ProvinceAdapter adapter;
	final List items;

	AddItemsCallback(ProvinceAdapter adapter, List items) {
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public final void onDownloadAdded() {
		this.adapter.selectedCities.addAll(this.items);
		this.adapter.notifyDataSetChanged();
	}
}
