/*
 * Groups the child views of one coupon row with the CouponAdapter the row belongs to. Only the
 * adapter is set on construction; the package-visible view fields stay null until assigned.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Caches the child views of one coupon row.
 */
final class CouponViewHolder {
    NetworkImageView imageView;
    TextView typeView;
    TextView nameView;
    TextView shopNumsView;
    TextView descView;
    TextView freeView;
    TextView priceView;
    TextView viewCountView;
    View noMoreView;

    final CouponAdapter adapter;

    CouponViewHolder(CouponAdapter adapter) {
        this.adapter = adapter;
    }
}
