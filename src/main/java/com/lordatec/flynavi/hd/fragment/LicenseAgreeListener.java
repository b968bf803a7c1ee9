package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.provider.SettingsStore;

final class LicenseAgreeListener implements View.OnClickListener {
    final LicenseFragment fragment;

    LicenseAgreeListener(LicenseFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View v) {
        // The first-run and licence flags are stored before HomeActivity starts and this license
        // screen finishes.
        SettingsStore settings = new SettingsStore(this.fragment.getActivity());
        settings.markNotFirstRun();
        settings.markLicenceAccepted();
        HomeActivity.start(this.fragment.getActivity());
        this.fragment.getActivity().finish();
    }
}
