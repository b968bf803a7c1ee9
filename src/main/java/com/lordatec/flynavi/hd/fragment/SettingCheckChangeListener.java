/*
 * Writes each settings checkbox change straight to the fragment's settings provider, picking the
 * setting by the checkbox id; ids not listed are ignored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.widget.CompoundButton;

import com.lordatec.flynavi.hd.R;

final class SettingCheckChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final SettingFragment fragment;

	SettingCheckChangeListener(SettingFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.orientationCheckBox:
			// Orientation is stored as an int, 1 when checked and 0 when unchecked, while every
			// other switch here stores a boolean.
			fragment.settingsProvider.setScreenSet(isChecked ? 1 : 0);
			break;
		case R.id.cameraPointCheckBox:
			fragment.settingsProvider.setCameraPoint(isChecked);
			break;
		case R.id.speedWarningCheckBox:
			fragment.settingsProvider.setSpeedingWarning(isChecked);
			break;
		case R.id.naviRecordsCheckBox:
			fragment.settingsProvider.setNaviRecords(isChecked);
			break;
		case R.id.soundEffectCheckBox:
			fragment.settingsProvider.setSoundEffect(isChecked);
			break;
		case R.id.recivePushMsgCheckBox:
			fragment.settingsProvider.setReceivePushMsg(isChecked);
			break;
		}
	}
}
