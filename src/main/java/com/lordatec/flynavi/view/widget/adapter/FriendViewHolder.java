/*
 * Caches the looked-up views of one friend row (header title, avatar, alias, state text and icon,
 * detail icon and clickable root), so getView can skip findViewById on recycled rows.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class FriendViewHolder {
    TextView stateView;
    TextView titleView;
    NetworkImageView headView;
    ImageView detailView;
    ImageView stateIconView;
    ViewGroup rootView;
    TextView nameView;
}
