/*
 * Fetches welfare coupons for a location in the background through CouponApi, using the fragment's
 * recommendTypes, and hands the list to WelfareFragment.onLoadComplete. A null result without an
 * exception makes onEmpty show the loading view. A caught exception leads to a toast plus the
 * fragment's error view.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.CouponApi;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

import java.util.List;

final class WelfareLoadTask extends LoadingTask {
    final WelfareFragment welfareFragment;
    /**
     * Starts true and is set false only when fetchCoupon returns null without throwing.
     */
    private boolean succeeded = true;
    private String errorMessage = null;

    public WelfareLoadTask(WelfareFragment fragment, Activity activity) {
        super(activity);
        this.welfareFragment = fragment;
        setCacheKey("加载中...");
    }

    @Override
    public Object doInBackground(Object[] paramArrayOfObject) {
        return loadWelfare((String[]) paramArrayOfObject);
    }

    @Override
    public void onSuccess(Object result) {
        WelfareFragment.onLoadComplete(welfareFragment, (List) result);
    }

    @Override
    public void onEmpty() {
        // The succeeded check comes first, but it only fails when no exception was caught, so the
        // two branches never both apply.
        if (!succeeded) {
            welfareFragment.showLoading();
        } else if (errorMessage != null) {
            ToastUtil.show(welfareFragment.getActivity(), errorMessage);
            welfareFragment.showError(errorMessage);
        }
    }

    private List loadWelfare(String[] paramArrayOfString) {
        // The first parameter is a location string, passed unchanged to fetchCoupon.
        String latLng = paramArrayOfString[0];

        List welfeares = null;
        try {
            welfeares = new CouponApi(welfareFragment.getActivity()).fetchCoupon(latLng, welfareFragment.recommendTypes);
            if (welfeares == null) {
                succeeded = false;
            }
        } catch (CodedException  e) {
            errorMessage = welfareFragment.getString(R.string.load_failed);
            e.printStackTrace();
        } catch (FlynaviException e) {
            errorMessage = welfareFragment.getString(R.string.net_error_net);
            e.printStackTrace();
        } catch (Exception e) {
            errorMessage = welfareFragment.getString(R.string.load_failed);
            e.printStackTrace();
        }

        return welfeares;
    }
}
