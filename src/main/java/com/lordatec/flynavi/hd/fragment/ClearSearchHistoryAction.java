/*
 * Deferred action run from the settings confirm dialog; it reaches the SettingFragment through the
 * click listener and clears search history.
 */
package com.lordatec.flynavi.hd.fragment;

final class ClearSearchHistoryAction implements Runnable {
	final SettingClickListener settingFragment;

	ClearSearchHistoryAction(SettingClickListener listener) {
		settingFragment = listener;
	}

	@Override
	public final void run() {
		settingFragment.fragment.clearSearchHistory();
	}
}
