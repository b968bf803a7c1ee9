/*
 * Click handler for a row's start title that hands its bound record to the adapter's listener
 * through onStartTitleClick.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lordatec.flynavi.model.RouteRequest;

final class NaviRecordStartClickListener implements OnClickListener {
	final NaviRecordAdapter adapter;
	final RouteRequest record;
	
	NaviRecordStartClickListener(NaviRecordAdapter adapter, RouteRequest record) {
		this.adapter = adapter;
		this.record = record;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time; if none is set the tap is ignored.
		if (adapter.listener != null) {
			adapter.listener.onStartTitleClick(record);
		}
	}

}
