/*
 * Fetches coupon details in the background for the re-get coupon fragment and reports the outcome.
 * doInBackground passes the Coupon array to fetchCoupon, which calls CouponApi with the first
 * coupon's id; onSuccess hands the detail to the fragment's showResult, and onEmpty shows any
 * error text fetchCoupon left in errorMessage.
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

/**
 * 优惠券重新获取任务
 * 
 */
final class CouponFetchTask extends LoadingTask {

    public CouponFetchTask(ReGetCouponFragment fragment, Activity activity, String loadingMessage) {
        super(activity);
        errorMessage = null;
        this.fragment = fragment;
        // The loading text given by the caller is passed to LoadingTask's setCacheKey.
        setCacheKey(loadingMessage);
    }

    /**
     * Only paramArgs[0] is read, so the array must hold at least one coupon.
     */
    private CouponDetail2 fetchCoupon(Coupon... paramArgs) {
        CouponDetail2 detail2 = null;
        try {
            CouponApi couponApi = new CouponApi(fragment.context);
            detail2 = couponApi.fetchCouponDetail((paramArgs[0]).getId());
        } catch (ServerException e) {
            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(
                    new Intent("com.lordatec.flynavi.hd.passwordError"));
            e.printStackTrace();
        } catch (UnknownException sessionError) {
            sessionError.printStackTrace();
            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(
                    new Intent("com.lordatec.flynavi.hd.sessionError"));
        } catch (CodedException e) {
            e.printStackTrace();
            errorMessage = fragment.context.getString(R.string.coupon_service_error);
        } catch (FlynaviException e) {
            e.printStackTrace();
            errorMessage = fragment.context.getString(R.string.net_error_net);
        }

        return detail2;
    }

    @Override
    public final Object doInBackground(Object[] paramArrayOfParams) {
        // The cast holds for ReGetCouponClickListener, which executes the task with a Coupon[].
        return fetchCoupon((Coupon[]) paramArrayOfParams);
    }

    @Override
    public final void onEmpty() {
        if (errorMessage != null) {
            ToastUtil.show(fragment.context, errorMessage);
        }
    }

    @Override
    public final void onSuccess(Object paramObject) {
        CouponDetail2 couponDetail2 = (CouponDetail2) paramObject;
        fragment.showResult(couponDetail2);
    }

    final ReGetCouponFragment fragment;
    private String errorMessage;
}
