/*
 * Click handler that dispatches the offline map download action event to the hosting activity,
 * with the fragment as source and no data.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class OfflineMapDownloadClickListener implements OnClickListener {
	final OfflineMapFragment fragment;
	
	OfflineMapDownloadClickListener(OfflineMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		HomeActivity activity = (HomeActivity) fragment.getActivity();
        activity.dispatchEvent(new ActionEvent("action.weilu.offlinemap.download", fragment, null));
	}
}
