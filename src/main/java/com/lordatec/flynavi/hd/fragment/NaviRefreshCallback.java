/*
 * Queue completion listener, set by NaviEventListener.onInNavi, that asks the fragment to schedule
 * a refresh.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.common.util.Callback;

final class NaviRefreshCallback implements Callback {

	final NaviEventListener owner;
	
	NaviRefreshCallback(NaviEventListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onComplete() {
		owner.fragment.scheduleRefresh();
	}
	
}
