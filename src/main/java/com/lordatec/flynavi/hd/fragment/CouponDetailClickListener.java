/*
 * Dispatches clicks on the coupon detail screen. The reload and action buttons call back into
 * CouponDetailFragment's loadCoupon and getCoupon. The share text shows sharePanel anchored at
 * that text's parent view. The merchant-count and re-get rows build argument bundles from the
 * loaded coupon and dispatch ActionEvents through the hosting HomeActivity. The byte constructor
 * delegates to the one-argument form and ignores its value.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;

final class CouponDetailClickListener implements View.OnClickListener {
	final CouponDetailFragment detailFragment;

	CouponDetailClickListener(CouponDetailFragment fragment) {
		this.detailFragment = fragment;
	}

	CouponDetailClickListener(CouponDetailFragment fragment, byte ignored) {
		this(fragment);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.reLoadButton:
			detailFragment.loadCoupon();
			break;
		case R.id.actionButton:
			detailFragment.getCoupon();
			break;
        case R.id.shareToFriendsTextView:
            detailFragment.sharePanel.show((View) detailFragment.shareText.getParent());
            break;
        case R.id.businessCountDetailTextView:
        {
            /*跳转到商家 merchantlistfragment*/
            Bundle bundle = MerchantListFragment.createCouponArgs(detailFragment.coupon.getId(), detailFragment.cityId, detailFragment.getString(R.string.coupon_business), detailFragment.coupon.getMerchantCount());
            HomeActivity activity = (HomeActivity) detailFragment.getActivity();
			ActionEvent event = new ActionEvent("action.welfare.merchant.list", detailFragment, bundle);
            activity.dispatchEvent(event);
            break;
        }
        case R.id.reGetCouponTextView: {
            HomeActivity homeActivity = (HomeActivity) detailFragment.getActivity();
			ActionEvent event = new ActionEvent("action.welfare.coupon.reget", detailFragment, ReGetCouponFragment.createArguments(detailFragment
					.coupon));
            homeActivity.dispatchEvent(event);
            break;
        }
		default:
			break;
		}

	}
}
