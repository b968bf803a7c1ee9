/*
 * Caches the three text views of an offline-map row; the package-visible byte constructor just
 * forwards to the private one.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.widget.TextView;

//显示某个离线地图标题和状态
final class OfflineMapViewHolder {
	TextView cityNameView;
	TextView statusView;
	TextView percentView;

	final OfflineMapAdapter adapter;

	private OfflineMapViewHolder(OfflineMapAdapter adapter) {
		this.adapter = adapter;
	}

	OfflineMapViewHolder(OfflineMapAdapter adapter, byte marker) {
		this(adapter);
	}

}
