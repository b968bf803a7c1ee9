/*
 * Holds the views of one row together with the ProvinceAdapter it belongs to; the byte constructor
 * only forwards to the one-argument one, and actionButton starts null.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

//把一个数据集对应到item上面
final class ItemViewHolder {
	public FrameLayout frameLayout;
	public TextView subtitleView;
	public LinearLayout rootLayout;
	public TextView titleView;
	final ProvinceAdapter adapter;
	//一个按钮
	public ImageButton actionButton;

	ItemViewHolder(ProvinceAdapter adapter) {
		this.adapter = adapter;
		this.actionButton = null;
	}

	ItemViewHolder(ProvinceAdapter adapter, byte marker) {
		this(adapter);
	}

}
