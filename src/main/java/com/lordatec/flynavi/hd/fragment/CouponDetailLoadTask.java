/*
 * Loads the full details for one Coupon in the background through CouponApi and passes the
 * resulting CouponDetail2 to CouponDetailFragment.onCouponGetResult. On failure it returns null.
 * It then either records a message for onEmpty to toast, or broadcasts a password or session error
 * locally.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.http.result.CouponDetail2;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Coupon;
import com.lordatec.flynavi.provider.CouponApi;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class CouponDetailLoadTask extends LoadingTask {
    final CouponDetailFragment couponDetailFragment;
    /**
     * Remains null for broadcast failures, so onEmpty shows nothing for them.
     */
    private String errorMessage = null;

    public CouponDetailLoadTask(CouponDetailFragment fragment, Activity activity, String cacheKey) {
        super(activity);
        couponDetailFragment = fragment;
        setCacheKey(cacheKey);
    }

    @Override
    public Object doInBackground(Object[] couponDetail) {
        // The parameter array must really be a Coupon[] for this cast to succeed, and its first
        // element is the coupon that is queried.
        return queryCouponDetail((Coupon[]) couponDetail);
    }

    @Override
    public void onSuccess(Object result) {
        CouponDetail2 couponDetail = (CouponDetail2) result;
        couponDetailFragment.onCouponGetResult(couponDetail);
    }

    @Override
    public void onEmpty() {
        if (errorMessage != null) {
            ToastUtil.show(couponDetailFragment.appContext, errorMessage);
        }
    }

    private CouponDetail2 queryCouponDetail(Coupon[] request) {
        CouponDetail2 couponDetail = null;
        try {
            Coupon coupon = request[0];
            couponDetail = new CouponApi(couponDetailFragment.appContext).fetchCouponDetail(coupon.getId());
        } catch (ServerException e) {
            Intent intent = new Intent("com.lordatec.flynavi.hd.passwordError");
            LocalBroadcastManager.getInstance(couponDetailFragment.appContext).sendBroadcast(intent);
            e.printStackTrace();
        } catch (UnknownException e) {
            e.printStackTrace();
            Intent intent = new Intent("com.lordatec.flynavi.hd.sessionError");
            LocalBroadcastManager.getInstance(couponDetailFragment.appContext).sendBroadcast(intent);
        } catch (CodedException e) {
            e.printStackTrace();
            errorMessage = couponDetailFragment.appContext.getString(R.string.coupon_service_error);
        } catch (FlynaviException e) {
            e.printStackTrace();
            errorMessage = couponDetailFragment.appContext.getString(R.string.net_error_net);
        }

        return couponDetail;
    }
}
