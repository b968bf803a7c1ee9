/*
 * Per-row cache of a navigation record row's subviews, filled by NaviRecordAdapter on inflation
 * and kept as the row view's tag.
 */
package com.lordatec.flynavi.hd.fragment;

import android.widget.ImageButton;
import android.widget.TextView;

final class NaviRecordViewHolder {
	final NaviRecordAdapter adapter;
	TextView startTitle;
	TextView endTitle;
	TextView distanceView;
	TextView timeView;
	TextView pointView;
	ImageButton deleteButton;

	NaviRecordViewHolder(NaviRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
