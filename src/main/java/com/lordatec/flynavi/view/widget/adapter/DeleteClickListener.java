/*
 * Takes the City stored as the clicked view's tag, passes it to ProvinceAdapter.addCity and
 * refreshes the list, so the tag must be a City.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

import com.lordatec.flynavi.model.City;

//城市的点击事件
final class DeleteClickListener implements View.OnClickListener {
	final ProvinceAdapter adapter;
	DeleteClickListener(ProvinceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		//从这个view里面拿到对应的tag
		City city = (City) view.getTag();
        ProvinceAdapter.addCity(this.adapter, city);
		this.adapter.notifyDataSetChanged();
	}
}
