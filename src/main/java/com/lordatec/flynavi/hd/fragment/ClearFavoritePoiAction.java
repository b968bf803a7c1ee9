/*
 * Deferred action run from the settings confirm dialog; it reaches the SettingFragment through the
 * click listener and clears its favorite POIs.
 */
package com.lordatec.flynavi.hd.fragment;

final class ClearFavoritePoiAction implements Runnable {
	final SettingClickListener settingFragment;

	ClearFavoritePoiAction(SettingClickListener listener) {
		settingFragment = listener;
	}

	@Override
	public final void run() {
		settingFragment.fragment.clearFavoritePois();
	}
}
