/*
 * Fills city suggestion rows, showing a section title above the first city of each run of rows
 * that share a section name.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.view.View;

import com.lordatec.flynavi.model.CityItem;

/**
 * 城市提示列表的适配器
 *
 */
public final class CitySuggestAdapter extends BaseViewHolderAdapter {

	public CitySuggestAdapter(Context context) {
		super(context);
	}

	@Override
	public ViewHolder createViewHolder() {
		return new CitySuggestViewHolder();
	}

	@Override
	public void bindViewHolder(ViewHolder viewHolder, int position) {
		CitySuggestViewHolder holder = (CitySuggestViewHolder) viewHolder;
		CityItem city = (CityItem) items.get(position);

		String name = city.getSectionName();
		// A title shows on row 0 and wherever the section name differs from the row above; with
		// sections A, A, B the titles show on rows 0 and 2 only.
		if (position == 0) {
			holder.titleView.setText(name);
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			String lastName = ((CityItem) items.get(position - 1))
					.getSectionName();
			if (!name.equals(lastName)) {
				holder.titleView.setText(name);
				holder.titleView.setVisibility(View.VISIBLE);
			} else {
				// The title is set to GONE rather than left alone, because a recycled row may
				// still carry a visible title.
				holder.titleView.setVisibility(View.GONE);
			}
		}

		holder.nameView.setText(city.getName());

	}
}
