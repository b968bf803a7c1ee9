/*
 * Retry button of the route-failure dialog: it dismisses the dialog and asks the navigation
 * processor for a new route, marked as a request after failure.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

import com.lordatec.flynavi.processor.NaviProcessor$RequestType;

final class RerouteDialogClickListener implements DialogInterface.OnClickListener {

	final NaviEventListener owner;
	
	RerouteDialogClickListener(NaviEventListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 重试点击后，开始重新请求路线
		dialog.dismiss();
		// REQUEST_FAILED is not a TMC type, so onRequestRoute clears the route progress before
		// planning again.
		owner.fragment.naviProcessor.requestRouteWithNotify(NaviProcessor$RequestType.REQUEST_FAILED);
	}
	
}
