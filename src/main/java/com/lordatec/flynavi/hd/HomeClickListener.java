/*
 * Toggles area 2 from one click handler: it calls collapseArea2 when HomeActivity.area2Open is
 * true and expandArea2 otherwise, so that flag must track the panel's current state.
 */
package com.lordatec.flynavi.hd;

import android.view.View;

/**
 * 滑动按钮：展开或收起区域2
 */
final class HomeClickListener implements View.OnClickListener {

    final HomeActivity homeActivity;

    HomeClickListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (homeActivity.area2Open) {
            homeActivity.collapseArea2();
        } else {
            homeActivity.expandArea2();
        }
    }
}
