/*
 * Click handler for the care-free setup screen. The search view clears the host's POI list, sets
 * area mode 5 and dispatches a search-text event. The location view shows the current location on
 * the map.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;

final class SetCareFreeClickListener implements
		View.OnClickListener {
	final SetCareFreeFragment fragment;

	SetCareFreeClickListener(SetCareFreeFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onClick(View v) {
		if (v.equals(fragment.searchView)) {
			((HomeActivity) fragment.getActivity()).clearPoiList();
			((HomeActivity) fragment.getActivity()).setAreaMode(5);
			((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent(
					"action.seach.text.set", fragment, null));
		} else if (v.equals(fragment.myLocationView)) {
			((HomeActivity) fragment.getActivity())
					.showPoiOnMap(SetCareFreeFragment.getMyLocationPoi(fragment));
		} else if (v.equals(fragment.saveButton) && fragment.poi != null) {
			// Reached only when a Poi is chosen; a full collection shows the limit toast instead
			// of saving.
			if (!fragment.collectProvider.isFull()) {
				SetCareFreeFragment.saveCollect(fragment, fragment.poi);
			} else {
				ToastUtil.show(fragment.getActivity(),
						R.string.poi_collect_add_limit);
			}
		}
	}
}
