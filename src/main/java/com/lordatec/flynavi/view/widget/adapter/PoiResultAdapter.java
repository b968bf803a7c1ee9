/*
 * Binds search result Pois and highlights one selected row. The constructor loads two arrays of
 * icon ids, normal and selected. bindViewHolder picks an icon by row position from one of them and
 * attaches a PoiItemClickListener that reports clicks through the package-visible
 * poiClickListener. A click does not change the selection; callers set it with setSelectedPosition
 * or clearSelection, and each of these refreshes the list.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;

import com.lordatec.flynavi.common.util.DistanceFormatter;
import com.lordatec.flynavi.common.util.ResourceUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;

/**
 * 搜索结果列表的适配器
 *
 */
public final class PoiResultAdapter extends BaseViewHolderAdapter {

	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;
	private int[] normalIcons;
	private int[] selectedIcons;
	OnPoiClickListener poiClickListener;

	public PoiResultAdapter(Context context) {
		super(context);
		normalIcons = ResourceUtils.getResourceIds(context, R.array.poi_point_normal);
		selectedIcons = ResourceUtils.getResourceIds(context, R.array.poi_point_selected);
	}

	@Override
	public ViewHolder createViewHolder() {
		return new PoiResultViewHolder();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public void setPoiClickListener(OnPoiClickListener poiClickListener) {
		this.poiClickListener = poiClickListener;
	}

	@Override
	public void bindViewHolder(ViewHolder viewHolder, int position) {
		PoiResultViewHolder holder = (PoiResultViewHolder) viewHolder;
		Poi p = (Poi) getItem(position);

		holder.titleView.setText(p.getTitle());
		holder.distanceView.setText(DistanceFormatter.format(p.getDistance()));
		holder.snippetView.setText(p.getSnippet());
		holder.rootLayout.setOnClickListener(new PoiItemClickListener(this,
				position, p));

		// Row n uses entry n of the chosen icon array, so the arrays follow list order. Background
		// and arrow are set in both branches so recycled rows lose an old highlight.
		if (selectedPosition == position) {
			holder.iconView.setImageResource(selectedIcons[position]);
			holder.rootLayout.setBackgroundResource(R.drawable.global_green_shape);
			holder.arrowView.setImageResource(R.drawable.right_arrow_pressed);
		} else {
			holder.iconView.setImageResource(normalIcons[position]);
			holder.rootLayout.setBackgroundResource(R.drawable.global_transparent_selector);
			holder.arrowView.setImageResource(R.drawable.right_arrow_selector);
		}
	}

	public void clearSelection() {
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}
}
