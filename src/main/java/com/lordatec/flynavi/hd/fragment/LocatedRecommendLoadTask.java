/*
 * Loads nearby coupon POIs for one RecommendInfo, using the device's current location and the
 * fragment's area, then fills the WelfareFragment's coupon list. Failures become a message in
 * errorMessage, and onPostExecute shows it in the load text view instead of the list.
 * RecommendLoadTask sets its adapter on the same list view, so whichever task finishes last
 * decides what the list shows.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RecommendInfo;
import com.lordatec.flynavi.provider.CouponApi;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.view.widget.adapter.CouponAdapter2;

import java.util.List;

final class LocatedRecommendLoadTask extends BaseAsyncTask {
	final WelfareFragment fragment;
	private String errorMessage = null;

	LocatedRecommendLoadTask(WelfareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return this.loadRecommendations((RecommendInfo[]) objects);
	}

	private List loadRecommendations(RecommendInfo... infos) {
		RecommendInfo info = infos[0];
		LocationHelper locationHelper = LocationHelper.getInstance(this.fragment.getActivity());
		// The location is read before the try block, so the catches below cover only the request
		// itself.
		RTLocation userLocation = locationHelper.getLocation(false);
		try {
			CouponApi couponApi = new CouponApi(this.fragment.getActivity());
			return couponApi.fetchNearbyPois(
					info.getId(),
					userLocation,
					Integer.valueOf(this.fragment.areaId),
					0,
					3
					);
		} catch (CodedException e) {
			e.printStackTrace();
			errorMessage = fragment.getString(R.string.load_failed);
		} catch (FlynaviException e) {
			e.printStackTrace();
			errorMessage = fragment.getString(R.string.net_error_net);
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = fragment.getString(R.string.load_failed);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		List list = (List) o;
		// errorMessage decides the outcome, not the list: once a message is set it is shown, and
		// the list is then null.
		if (errorMessage != null) {
			this.fragment.couponPoiLoadTextView.setVisibility(View.VISIBLE);
			this.fragment.couponPoiLoadTextView.setText(errorMessage);
		} else {
			// A null or empty result shows the fixed placeholder text instead of an empty list.
			boolean isEmpty = list == null || list.isEmpty();
			if (isEmpty) {
				this.fragment.couponPoiLoadTextView.setVisibility(View.VISIBLE);
				this.fragment.couponPoiLoadTextView.setText("敬请期待");
			} else {
				this.fragment.couponPoiListView.setVisibility(View.VISIBLE);
				this.fragment.moreCouponPoiLayout.setVisibility(View.VISIBLE);
				this.fragment.couponPoiLoadTextView.setVisibility(View.GONE);

				// Every successful load creates a new adapter and replaces fragment.couponAdapter.
				this.fragment.couponAdapter = new CouponAdapter2(this.fragment.appContext);
				this.fragment.couponAdapter.setItems(list);
				this.fragment.couponPoiListView.setAdapter(this.fragment.couponAdapter);
			}
		}
	}
}
