/*
 * Handles taps on the home menu views. A tap on any view other than the fragment's selected one
 * selects that view. A second tap on the view already selected dispatches "action.show.area" from
 * the home activity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class HomeClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeClickListener(HomeFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View v) {
        if (v != this.fragment.selectedView) {
            this.fragment.onMenuSelected(v);
            return;
        }
        HomeActivity localHomeActivity = (HomeActivity) this.fragment.getActivity();
        HomeFragment localHomeFragment = this.fragment;
        localHomeActivity.dispatchEvent(new ActionEvent("action.show.area", localHomeFragment, null));
    }
}
