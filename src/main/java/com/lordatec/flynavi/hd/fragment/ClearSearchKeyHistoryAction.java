/*
 * Deferred action run from the settings confirm dialog; it reaches the SettingFragment through the
 * click listener and calls the fragment's static key-history clear helper.
 */
package com.lordatec.flynavi.hd.fragment;

final class ClearSearchKeyHistoryAction implements Runnable {
	final SettingClickListener settingFragment;

	ClearSearchKeyHistoryAction(SettingClickListener listener) {
		settingFragment = listener;
	}

	@Override
	public final void run() {
		SettingFragment
				.clearSearchKeyHistory(settingFragment.fragment);
	}
}
