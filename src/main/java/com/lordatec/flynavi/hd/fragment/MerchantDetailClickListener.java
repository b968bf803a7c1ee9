/*
 * Handles clicks on the merchant detail views by view id. The more-detail row opens the extra
 * detail page, the picture opens a gallery, either phone number opens the dialler, and the reload
 * button loads the coupon again. Other ids are ignored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.PictureDisplayActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.CouponPOI;
import com.lordatec.flynavi.model.CouponPOIDetail;

final class MerchantDetailClickListener implements View.OnClickListener {
    final MerchantDetailFragment fragment;

    MerchantDetailClickListener(MerchantDetailFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.merchantMoreDetailLayout:
                HomeActivity localHomeActivity = (HomeActivity) this.fragment.getActivity();
                MerchantDetailFragment fragment = this.fragment;
                // poi is cast to CouponPOI without a type check here, so this row expects the
                // details to have loaded as a CouponPOI.
                Bundle args = MerchantDetailMoreFragment.createArguments((CouponPOI) this.fragment.poi);
                localHomeActivity.dispatchEvent(new ActionEvent("action.welfare.merchant.detail.more", fragment, args));
                return;
            case R.id.couponPoiDetailNetworkImageView:
                // Pictures open only after a CouponPOI with a detail object has loaded; otherwise
                // the tap does nothing.
                if (this.fragment.poi != null && (this.fragment.poi instanceof CouponPOI)) {
                    CouponPOIDetail detail = ((CouponPOI) this.fragment.poi).getDetail();
                    if (detail != null) {
                        PictureDisplayActivity.openPictures(this.fragment.getActivity(), detail.getPictureUrls());
                        return;
                    }
                    return;
                }
                return;
            case R.id.couponPoiPhone1TextView:
            case R.id.couponPoiPhone2TextView:
                // ACTION_DIAL opens the dialler with the tapped number, as the contact-us phone does.
                this.fragment.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + ((TextView) v).getText())));
                return;
            // This button sits in the reload layout that LoadCouponDetailTask shows after a
            // service or network error.
            case R.id.reLoadButton:
                this.fragment.loadCoupon();
                return;
            default:
                return;
        }
    }
}
