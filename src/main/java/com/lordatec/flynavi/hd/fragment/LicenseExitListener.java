/*
 * When the exit button is tapped, closes the licence screen by finishing the activity that hosts
 * it.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

final class LicenseExitListener implements View.OnClickListener {
    final LicenseFragment fragment;

    LicenseExitListener(LicenseFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
