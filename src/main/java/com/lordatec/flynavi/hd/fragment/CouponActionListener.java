/*
 * Handles the four share-menu choices on the coupon detail screen. Each handler starts its share
 * through the fragment and then dismisses the fragment's share panel.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.WeiboShareActions;
import com.lordatec.flynavi.view.widget.ShareMenuListener;

final class CouponActionListener implements ShareMenuListener {
    final CouponDetailFragment couponDetailFragment;

    CouponActionListener(CouponDetailFragment couponDetailFragment) {
        this.couponDetailFragment = couponDetailFragment;
    }

    @Override
    public final void onWeixinShare() {
        // Weixin and friend sharing both use shareCoupon, set apart by 1 and 2; Weibo uses share
        // content 2 and SMS uses content 3.
        couponDetailFragment.shareCoupon(couponDetailFragment.coupon, 1);
        // In every handler the panel is dismissed only after the share call returns.
        couponDetailFragment.sharePanel.dismiss();
    }

    @Override
    public final void onWeiboShare() {
        // Weibo sharing goes through WeiboShareActions with the HomeActivity host and the fragment
        // itself, not through a share method on the fragment.
        WeiboShareActions.openWeiboShare((HomeActivity) couponDetailFragment.getActivity(),
                couponDetailFragment, couponDetailFragment.getShareContent(2), true);
        couponDetailFragment.sharePanel.dismiss();
    }

    @Override
    public final void onSmsShare() {
        couponDetailFragment.sendSms(couponDetailFragment.getShareContent(3));
        couponDetailFragment.sharePanel.dismiss();
    }

    @Override
    public final void onFriendShare() {
        couponDetailFragment.shareCoupon(couponDetailFragment.coupon, 2);
        couponDetailFragment.sharePanel.dismiss();
    }
}
