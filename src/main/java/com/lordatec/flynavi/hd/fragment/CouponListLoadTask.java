/*
 * Fetches one page of coupons for CouponListFragment in the background. params carries the page
 * index and then the load mode. Mode 0 lists by the keyword parsed as an integer id, 15 per page.
 * Mode 1 searches items, and any other mode searches POIs. All modes are scoped by cityId. The
 * result, or null with errorMessage after a caught failure, goes to onLoadFinished with the page
 * index, and the refresh view is completed in both callbacks.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;

import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.CouponApi;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

import java.util.List;

final class CouponListLoadTask extends LoadingTask {
	private int pageIndex = 0;
	private int loadMode = 0;
	private String errorMessage = null;
	final CouponListFragment listFragment;

	public CouponListLoadTask(CouponListFragment fragment, final Activity activity) {
		super(activity);
		this.listFragment = fragment;
		setCacheKey(fragment.getString(R.string.loading));
	}

	@Override
	public final Object doInBackground(Object[] params) {
		return fetchPage((Integer[]) params);
	}

	@Override
	public final void onSuccess(Object result) {
		List value = (List) result;
		listFragment.onLoadFinished(pageIndex, value, errorMessage);
		listFragment.listView.onRefreshComplete();
	}

	@Override
	public final void onEmpty() {
		listFragment.onLoadFinished(pageIndex, null, errorMessage);
		listFragment.listView.onRefreshComplete();
	}

	private List fetchPage(Integer... params) {
		// Both values are kept in fields because onSuccess and onEmpty run later and must report
		// which page finished. For example, params {2, 1} records page 2 and searches items.
		pageIndex = params[0].intValue();
		loadMode = params[1].intValue();
		CouponApi couponApi = new CouponApi(listFragment.getActivity());
		try {
            return 0 == loadMode
                    ? couponApi.fetchPoiList(Integer.valueOf(listFragment.keyword), listFragment.cityId, pageIndex, 15)
                    : 1 == loadMode
                    ? couponApi.searchItems(listFragment.keyword, listFragment.cityId, pageIndex)
                    : couponApi.searchPois(listFragment.keyword, listFragment.cityId, pageIndex);

		} catch (CodedException e) {
			e.printStackTrace();
			errorMessage = listFragment.getString(R.string.coupon_service_error);
		} catch (FlynaviException e) {
			e.printStackTrace();
			errorMessage = listFragment.getString(R.string.net_error_net);
		}
		return null;
	}
}
