/*
 * Clears the WeiluFragment's radio group selection when a broadcast names the fragment that
 * matches the currently checked menu button.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordatec.flynavi.hd.R;

final class MenuSelectionReceiver extends BroadcastReceiver {

	final WeiluFragment fragment;

	MenuSelectionReceiver(WeiluFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String source = intent.getStringExtra("");
		int checkedId = fragment.radioGroup.getCheckedRadioButtonId();
		// -1 means no button is checked, so there is nothing to clear.
		if (checkedId != -1) {
			// Each source name pairs with one button: for example, "SettingFragment" clears the
			// selection only when settingButton is checked, and not when myFavorButton is.
			boolean clear =
			("OfflineMapFragment".equals(source) && checkedId == R.id.offlineMapButton)
					|| ("PoiCollectListFragment".equals(source) && checkedId == R.id.myFavorButton)
					|| ("NaviRecordFragment".equals(source) && checkedId == R.id.naviRecordButton)
					|| ("SettingFragment".equals(source) && checkedId == R.id.settingButton)
					|| ("MessageListFragment".equals(source) && checkedId == R.id.sysMessageButton)
			;
			if (clear) {
				fragment.radioGroup.clearCheck();
			}
			Log.i("morn", source);
		}
	}
}
