/*
 * Marks the tapped row as selected in the list fragment's adapter, then opens that row's item
 * through showCouponDetail. The item is read from the parent's adapter, so a non-Coupon item
 * throws ClassCastException.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lordatec.flynavi.model.Coupon;

final class CouponListItemClickListener implements AdapterView.OnItemClickListener {
	final CouponListFragment listFragment;

	CouponListItemClickListener(CouponListFragment fragment) {
		this.listFragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		listFragment.adapter.setSelectedPosition(position);
        Coupon coupon = (Coupon) parent.getAdapter().getItem(position);
		CouponListFragment.showCouponDetail(listFragment, coupon);
	}
}
