package com.lordatec.flynavi.hd.fragment;

import android.widget.CompoundButton;

final class TrafficCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final NaviFragment fragment;

    TrafficCheckedListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means "do not prompt again", so the flag is inverted for setDisclaimerAccepted.
        fragment.settingsStore.setDisclaimerAccepted(!isChecked);
    }
}
