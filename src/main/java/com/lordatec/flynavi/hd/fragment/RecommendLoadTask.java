/*
 * Loads the coupon POI list for one RecommendInfo and the fragment's area, without using location,
 * and fills the WelfareFragment's coupon list with a CouponAdapter stored in poiAdapter. Errors
 * become a message shown in the load text view. A null or empty result shows the fixed placeholder
 * instead.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RecommendInfo;
import com.lordatec.flynavi.provider.CouponApi;
import com.lordatec.flynavi.view.widget.adapter.CouponAdapter;

import java.util.List;

final class RecommendLoadTask extends BaseAsyncTask {
	final WelfareFragment fragment;
	private String errorMessage = null;

	RecommendLoadTask(WelfareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		// The array passed to execute must be a RecommendInfo[], or this cast throws; only its
		// first element is used.
		return this.loadRecommendations((RecommendInfo[]) objects);
	}

	private List loadRecommendations(RecommendInfo... recommendInfo) {
		try {
			CouponApi couponApi = new CouponApi(this.fragment.getActivity());
			return couponApi.fetchPoiList(recommendInfo[0].getId(), Integer.valueOf(this.fragment.areaId), 0, 3);
		} catch (CodedException e) {
			e.printStackTrace();
			errorMessage = fragment.getString(R.string.load_failed);
		} catch (FlynaviException e) {
			e.printStackTrace();
			errorMessage = fragment.getString(R.string.net_error_net);
		} catch (Exception e) {
			// Any other exception also gets the generic load-failed text rather than propagating.
			e.printStackTrace();
			errorMessage = fragment.getString(R.string.load_failed);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		List list = (List) o;
		if (errorMessage != null) {
			this.fragment.couponPoiLoadTextView.setVisibility(View.VISIBLE);
			this.fragment.couponPoiLoadTextView.setText(errorMessage);
		} else {
			boolean isEmpty = list == null || list.isEmpty();
			if (isEmpty) {
				this.fragment.couponPoiLoadTextView.setVisibility(View.VISIBLE);
				this.fragment.couponPoiLoadTextView.setText("敬请期待");
			} else {
				// Success shows the list and its "more" layout and hides the load text; the error
				// and empty paths only reveal the text view.
				this.fragment.couponPoiListView.setVisibility(View.VISIBLE);
				this.fragment.moreCouponPoiLayout.setVisibility(View.VISIBLE);
				this.fragment.couponPoiLoadTextView.setVisibility(View.GONE);

				this.fragment.poiAdapter = new CouponAdapter(this.fragment.appContext);
				this.fragment.poiAdapter.setItems(list);
				this.fragment.couponPoiListView.setAdapter(this.fragment.poiAdapter);
			}
		}
	}
}
