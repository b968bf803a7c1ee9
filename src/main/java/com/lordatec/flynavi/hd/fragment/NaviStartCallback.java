/*
 * When its callback completes, this asks the fragment's navigation processor to start navigation.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.common.util.Callback;

final class NaviStartCallback implements Callback {

	final NaviFragment fragment;
	
	NaviStartCallback(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onComplete() {
		fragment.naviProcessor.startNavi();
	}
	
}
