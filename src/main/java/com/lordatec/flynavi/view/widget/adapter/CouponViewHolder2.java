/*
 * Holds the views of one row for CouponAdapter2. createView inflates the row layout, and initViews
 * looks up the title, description, type, distance and image views and keeps the inflated root. The
 * fields are package-visible so the adapter writes to them directly.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.hd.R;

final class CouponViewHolder2 implements ViewHolder {
    TextView titleView;
    TextView descView;
    TextView typeView;
    TextView distanceView;
    NetworkImageView imageView;
    View rootView;

    final CouponAdapter2 adapter;

    CouponViewHolder2(CouponAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        // The row is inflated without a parent and is attached by the list once getView returns
        // it.
        return inflater.inflate(R.layout.view_item_merchant, null);
    }

    @Override
    public final void initViews(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.merchantTitleTextView);
        descView = (TextView) convertView.findViewById(R.id.merchantDesc);
        typeView = (TextView) convertView.findViewById(R.id.merchantType);
        distanceView = (TextView) convertView.findViewById(R.id.merchantDistance);
        imageView = ((NetworkImageView) convertView.findViewById(R.id.merchantImageView));
        // The root is the whole inflated row, which the adapter recolors to mark the selected
        // position.
        rootView = convertView;
    }
}
