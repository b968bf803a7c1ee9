/*
 * Turns a tap on a suggestion row into a search. The adapter item at the tapped position is read
 * as a CityItem, and its name goes to a new SearchTask for that tap, wrapped in the one-element
 * String[] that SearchTask.doInBackground casts back.
 */
package com.lordatec.flynavi.view.widget;

import android.view.View;
import android.widget.AdapterView;

import com.lordatec.flynavi.model.CityItem;
import com.lordatec.flynavi.view.widget.adapter.CitySuggestAdapter;

// 点击城市建议项后按城市名搜索
final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final CitySuggestDialog owner;
	final CitySuggestAdapter adapter;
	SearchResultClickListener(CitySuggestDialog owner, CitySuggestAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		CityItem suggestion = (CityItem) this.adapter.getItem(position);
		String cityName = suggestion.getName();
		new SearchTask(this.owner, this.owner.activity).execute(new String[]{cityName});
	}
}
