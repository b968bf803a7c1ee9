/*
 * Click handler that hides NaviFragment's route guide, whichever view it is attached to.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

final class NaviRefreshClickListener implements View.OnClickListener {

    final NaviFragment fragment;

    NaviRefreshClickListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideRouteGuide();
    }
}
