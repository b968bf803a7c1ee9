/*
 * Binds coupons to list rows, can highlight one row, and appends further pages of coupons. getView
 * inflates and caches a CouponViewHolder for new rows, then fills every field from the Coupon at
 * that position and loads its image through the application's shared Volley ImageLoader. Both
 * setSelectedPosition and appendData refresh the list.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordatec.flynavi.RTApplication;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Coupon;

import java.util.List;

/**
 * 优惠券列表的适配器
 *
 */
public final class CouponAdapter extends ItemListAdapter {

	/**
	 * -1 highlights no row; otherwise the row at this position gets the green background.
	 */
	private int selectedPosition = -1;
	private ImageLoader imageLoader;

	public CouponAdapter(Context context) {
		super(context);
		imageLoader = ((RTApplication) context.getApplicationContext()).getImageLoader();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	public void appendData(List list) {
		// When items exist, the new page is appended in place and a null page is ignored. When
		// there are no items, the given list itself becomes the items, and later appends add to
		// that same list.
		if (items != null) {
			if (list != null) {
				items.addAll(list);
			}
		} else {
			items = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_coupon_list, null);
			holder = new CouponViewHolder(this);

			holder.imageView = (NetworkImageView) convertView
					.findViewById(R.id.couponImageView);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.couponTypeTextView);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.couponNameTextView);
			holder.shopNumsView = (TextView) convertView
					.findViewById(R.id.couponShopNumsTextView);
			holder.descView = (TextView) convertView
					.findViewById(R.id.couponDescTextView);
			holder.freeView = (TextView) convertView
					.findViewById(R.id.couponFreeTextView);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.couponPriceTextView);
			holder.viewCountView = (TextView) convertView
					.findViewById(R.id.couponViewCountTextView);
			holder.noMoreView = convertView
					.findViewById(R.id.couponNoMoreImageView);

			// Strike-through is set once, when the row is created, because the paint stays with
			// the recycled view; this field shows the original price.
			holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.priceView.getPaint().setAntiAlias(true);

			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		Coupon c = (Coupon) getItem(position);

		// The background is set on every bind, in both cases, so recycled rows drop an earlier
		// highlight.
		convertView.setBackgroundResource(selectedPosition == position ? R.drawable.global_green_shape
				: R.drawable.global_transparent_selector);
		// A stock of 0 or below shows the no-more marker.
		holder.noMoreView.setVisibility(c.getStock() > 0 ? View.GONE
				: View.VISIBLE);// 是否已领取完
		holder.imageView.setImageUrl(c.getImageUrl(), imageLoader);
		holder.typeView.setText(c.getCategory());
		// Prefixes a 1-based index, so position 2 with name Pizza reads "3.Pizza".
		holder.nameView.setText((position + 1) + "." + c.getName());
		holder.shopNumsView.setText(context.getString(
				R.string.coupon_business_count, c.getShopCount()));
		holder.descView.setText(c.getDescription());
		// A price above 0 is formatted with coupon_price; 0 or less shows the free text instead.
		if (c.getPrice() > 0) {
		holder.freeView.setText(context.getString(R.string.coupon_price,
				c.getPrice()));
		}else {
			holder.freeView.setText(R.string.coupon_price_free);
		}
		holder.priceView.setText(context.getString(R.string.coupon_price,
				c.getOriginalPrice()));
		holder.viewCountView.setText(context.getString(
				R.string.coupon_view_count, c.getViewCount()));

		return convertView;
	}
}
