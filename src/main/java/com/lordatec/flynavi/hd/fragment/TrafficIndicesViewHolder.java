/*
 * Holds one traffic index row's child views so TrafficIndicesAdapter can refill a recycled row
 * without looking them up again.
 */
package com.lordatec.flynavi.hd.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class TrafficIndicesViewHolder {
	final TrafficIndicesDefineFragment fragment;

	TextView timeTextView = null;
	ImageView timeArrowImageView = null;
	TextView titleTextView = null;
	TextView numTextView = null;
	TextView defineTextView = null;
	ImageView iconImageView = null;

	TrafficIndicesViewHolder(TrafficIndicesDefineFragment fragment) {
		this.fragment = fragment;
	}
}
