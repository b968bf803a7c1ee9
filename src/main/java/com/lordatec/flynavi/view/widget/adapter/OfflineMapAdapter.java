/*
 * Binds NaviOption entries to offline-map rows, reusing inflated rows through an
 * OfflineMapViewHolder kept in the row's tag. Each bind sets the name from getAddress, picks the
 * status text from getStrategy and writes a finished/total size pair into the percent view.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviOption;

import java.math.BigDecimal;

public final class OfflineMapAdapter extends ItemListAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Equal to 2^-20, so 1048576 becomes 1.0 before rounding.
	 */
	private double scale = 9.5367431640625E-7D;

	public OfflineMapAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
	}


	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		NaviOption entry =  (NaviOption)this.getItem(position);
		OfflineMapViewHolder viewHolder;
		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.view_offlinemap_plugin, null);
			viewHolder = new OfflineMapViewHolder(this, (byte) 0);
			viewHolder.cityNameView = (TextView) convertView.findViewById(R.id.tvCityName);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.tvStatus);
			viewHolder.percentView = (TextView) convertView.findViewById(R.id.tvPercent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OfflineMapViewHolder) convertView.getTag();
		}
		// Both views are made visible first because a recycled row may have had them hidden by an
		// earlier bind.
		viewHolder.statusView.setVisibility(View.VISIBLE);
		viewHolder.cityNameView.setText(entry.getAddress());
		viewHolder.percentView.setVisibility(View.VISIBLE);
		// Codes -1 and 1 also hide the percent view; a code outside -1 to 5 keeps whatever status
		// text the row last held.
		switch (entry.getStrategy()) {
			case -1:
				viewHolder.statusView.setText("点击下载");
				viewHolder.percentView.setVisibility(View.INVISIBLE);
				break;
			case 0:
				viewHolder.statusView.setText(context.getString(R.string.offline_map_wait));
				break;
			case 1:
				viewHolder.percentView.setVisibility(View.INVISIBLE);
				viewHolder.statusView.setText(context.getString(R.string.offline_map_finish));
				break;
			case 2:
				viewHolder.statusView.setText(context.getString(R.string.offline_map_loading));
				break;
			case 3:
				viewHolder.statusView.setText(context.getString(R.string.offline_map_pause));
				break;
			case 4:
				viewHolder.statusView.setText(context.getString(R.string.download_failed));
				break;
			case 5:
				viewHolder.statusView.setText(context.getString(R.string.offline_map_unzip));
				break;
		}

		//已经 Downloaded
		double finished = this.scale
				* entry.getDuration();
		// setScale(1, 4) rounds half up to one decimal place; for example, a getDuration of
		// 1572864 gives 1.5.
		double finishedMB = new BigDecimal(finished).setScale(1, 4).doubleValue();
		//共有
		double total = this.scale
				* entry.getDistance();
		double totalMB = new BigDecimal(total).setScale(1, 4).doubleValue();
		//显示出来
		viewHolder.percentView.setText(finishedMB + "M" + "/" + totalMB
				+ "M");

		return convertView;
	}
}
