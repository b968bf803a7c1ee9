/*
 * Positive-button handler for the save dialog. It passes the PoiCollect captured at construction
 * to the fragment's collect provider. When that save succeeds, it notifies in-process receivers
 * and shows a success toast.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.PoiCollect;

final class CareFreeSaveListener implements DialogInterface.OnClickListener {
	final SetCareFreeFragment fragment;
	/**
	 * Fixed when the listener is built, so the click saves this exact entry rather than reading
	 * the fragment's state at click time.
	 */
	final PoiCollect collect;

	CareFreeSaveListener(SetCareFreeFragment fragment2, PoiCollect poiCollect) {
		fragment = fragment2;
		collect = poiCollect;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The broadcast and success toast happen only when the save reports success. A failed
		// save stays silent.
		if (fragment.collectProvider.saveCollect(collect)) {
			// LocalBroadcastManager delivers only inside the app process; receivers registered
			// locally for this action are notified after each successful save.
			LocalBroadcastManager.getInstance(fragment.getActivity())
					.sendBroadcast(
							new Intent(
									"com.lordatec.carefare.changed"));
			ToastUtil.show(fragment.getActivity(), R.string.save_success);
		}
	}
}
