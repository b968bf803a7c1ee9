/*
 * Takes the CityEntry stored as the clicked view's tag, passes all its cities to
 * ProvinceAdapter.addCities and refreshes the list.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

import com.lordatec.flynavi.model.CityEntry;

// 条目的点击事件
final class EditClickListener implements View.OnClickListener {
	final ProvinceAdapter adapter;
	EditClickListener(ProvinceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		//从这个view里面拿到对应的tag
		CityEntry city = (CityEntry) view.getTag();
		ProvinceAdapter.addCities(this.adapter, city.getCities());
		this.adapter.notifyDataSetChanged();
	}
}
