/*
 * Once a download has been added, appends one City to the adapter's selectedCities and refreshes
 * the list.
 */
package com.lordatec.flynavi.view.widget.adapter;

import com.lordatec.flynavi.hd.fragment.OnDownloadAddedListener;
import com.lordatec.flynavi.model.City;

final class AddItemCallback implements OnDownloadAddedListener {
	final ProvinceAdapter adapter;
	final City item;

	AddItemCallback(ProvinceAdapter adapter, City item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onDownloadAdded() {
		this.adapter.selectedCities.add(this.item);
		this.adapter.notifyDataSetChanged();
	}
}
