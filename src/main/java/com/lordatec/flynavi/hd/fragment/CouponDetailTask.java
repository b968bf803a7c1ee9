/*
 * Loads one coupon in the background for CouponDetailFragment. The coupon id comes from the first
 * CouponIdSource passed in. While cityId is still the Integer.MIN_VALUE sentinel, the city is
 * first resolved through AreaLocator. Every exception is caught, turned into a localized
 * errorMessage and answered with null. A coupon reaches showCoupon, while onEmpty shows the error.
 * Both callbacks do nothing once the task is cancelled.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.Coupon;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class CouponDetailTask extends LoadingTask {
	private String errorMessage = null;
	final CouponDetailFragment detailFragment;

	public CouponDetailTask(CouponDetailFragment fragment, final Activity activity, final String message) {
		super(activity);
		this.detailFragment = fragment;
		setCacheKey(message);
	}

	@Override
	public final Object doInBackground(Object[] params) {
		return loadCoupon((CouponIdSource[]) params);
	}

	@Override
	public final void onSuccess(Object result) {
		Coupon coupon = (Coupon) result;
		if (!isCancelled()) {
			detailFragment.showCoupon(coupon);
		}
	}

	@Override
	public final void onEmpty() {
		if (!isCancelled()) {
			// errorMessage stays null when fetchCoupon returns null without throwing. In that case
			// no toast appears, but showError still runs with null.
			if (errorMessage != null) {
				ToastUtil.show(detailFragment.appContext, errorMessage);
			}
			detailFragment.showError(errorMessage);
		}
	}

	private Coupon loadCoupon(CouponIdSource... params) {
		try {
			if (detailFragment.cityId == Integer.MIN_VALUE) {
				final Area area = AreaLocator.getInstance(detailFragment.appContext).getArea();
				if (area != null) {
					// The parsed city is written back to the fragment, so later loads skip the
					// lookup. A non-numeric city code throws NumberFormatException inside the try,
					// which the generic catch maps to coupon_service_error.
					detailFragment.cityId = Integer.valueOf(area.getCityCode());
				}
			}
			return detailFragment.dataProvider.fetchCoupon(params[0].getCouponId(), detailFragment.cityId);
		} catch (CodedException e) {
			e.printStackTrace();
			errorMessage = detailFragment.appContext.getString(R.string.coupon_service_error);
		} catch (FlynaviException e) {
			e.printStackTrace();
			errorMessage = detailFragment.appContext.getString(R.string.net_error_net);
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = detailFragment.appContext.getString(R.string.coupon_service_error);
		}
		return null;
	}

	@Override
	public final void cleanup() {
		super.cleanup();
	}
}
