/*
 * Deferred action run from the settings confirm dialog; it reaches the SettingFragment through the
 * click listener and clears navigation records.
 */
package com.lordatec.flynavi.hd.fragment;

final class ClearNaviRecordsAction implements Runnable {
	final SettingClickListener settingFragment;

	ClearNaviRecordsAction(SettingClickListener listener) {
		settingFragment = listener;
	}

	@Override
	public final void run() {
		settingFragment.fragment.clearNaviRecords();
	}
}
