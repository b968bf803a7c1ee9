/*
 * Queue task started by NaviEventListener.onInNavi. It shows the TMC bar tip and the quicken help
 * tip when their settings flags are set, then reports success.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.common.util.DualCallback;
import com.lordatec.flynavi.common.util.QueueTask;

final class TbtReadyCallback implements QueueTask {

	final NaviEventListener owner;
	
	TbtReadyCallback(NaviEventListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final boolean isReady() {
		return true;
	}

	@Override
	public final void start(DualCallback callback) {
		// Each tip depends only on its own setting flag.
		if(owner.fragment.settingsStore.isTmcBarTipShown()) {
			owner.fragment.tmcBarTipView.setVisibility(View.VISIBLE);
		}
		if(owner.fragment.settingsStore.isQuickenTipShown()) {
			owner.fragment.quickenView.showHelpTip();
		}
		// Success is reported at once, whichever tips were shown, so the queue moves on without
		// waiting.
		callback.onSuccess();
	}
	
}
