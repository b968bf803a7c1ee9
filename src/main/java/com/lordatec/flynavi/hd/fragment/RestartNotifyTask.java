/*
 * Restarts the selected offline map item the same way RestartDownloadTask does, then shows a
 * restart notice toast when that item's remark is "lane".
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.service.OfflineMapService;

final class RestartNotifyTask implements Runnable {
	final OfflineMapFragment fragment;
	
	RestartNotifyTask(OfflineMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		OfflineMapService.sendItemAction(
				fragment.appContext, fragment.selectedItem,
				"com.lordatec.offlinemap.start"
		);

		// The null check covers only the toast; the start action above is sent in every case.
		if (fragment.selectedItem != null
				&& "lane".equals(fragment.selectedItem.getRemark())) {
			ToastUtil.show(
					fragment.appContext, R.string.offline_map_restart_notify
			);
		}
	}
}
