/*
 * Click handler for the settings rows. Toggle rows flip their checkbox, and setChecked notifies
 * any checked-change listener on that box, so storing the value happens there rather than here.
 * Clean rows hand a matching clear action to confirmClear. Each action receives this listener, so
 * it can reach the fragment when it runs.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.hd.R;

final class SettingClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	SettingClickListener(SettingFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.orientationLayout:
			// Negating the current state always changes it, so every row tap produces a
			// checked-change notification.
			fragment.orientationCheckBox
					.setChecked(!fragment.orientationCheckBox.isChecked());
			break;
		case R.id.cameraPointLayout:
			fragment.cameraPointCheckBox
					.setChecked(!fragment.cameraPointCheckBox.isChecked());
			break;
		case R.id.speedWarningLayout:
			fragment.speedWarningCheckBox
					.setChecked(!fragment.speedWarningCheckBox.isChecked());
			break;
		case R.id.naviRecordsLayout:
			fragment.naviRecordsCheckBox
					.setChecked(!fragment.naviRecordsCheckBox.isChecked());
			break;
		case R.id.soundEffectLayout:
			fragment.soundEffectCheckBox
					.setChecked(!fragment.soundEffectCheckBox.isChecked());
			break;
		case R.id.recivePushMsgLayout:
			fragment.recivePushMsgCheckBox
					.setChecked(!fragment.recivePushMsgCheckBox.isChecked());
			break;
		case R.id.cleanSearchKeyHistoryLayout:
			fragment.confirmClear(new ClearSearchKeyHistoryAction(this));
			break;
		case R.id.cleanFavoritePoiLayout:
			fragment.confirmClear(new ClearFavoritePoiAction(this));
			break;
		case R.id.cleanNaviRecordsLayout:
			fragment.confirmClear(new ClearNaviRecordsAction(this));
			break;
		case R.id.cleanSearchHistoryLayout:
			fragment.confirmClear(new ClearSearchHistoryAction(this));
			break;
		}
	}
}
