/*
 * Routes taps on several navigation map views to NaviFragment by view id. Any id not listed is
 * ignored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.hd.R;

final class NaviMapClickListener implements View.OnClickListener {

    final NaviFragment fragment;

    NaviMapClickListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.naviMenuImageButton:
                // The menu button flips its own selected state. Selected runs animateRightMargin,
                // and deselected runs animateOffsetMargin.
                boolean selected = !view.isSelected();
                view.setSelected(selected);
                if (selected) {
                    fragment.animateRightMargin();
                } else {
                    fragment.animateOffsetMargin();
                }
                break;
            case R.id.tvNaviRouteRemainTime:
                fragment.toggleRemainMode();
                break;
            case R.id.naviTmcBarLayout:
                // A visible TMC bar tip is hidden and marked as shown in the settings store. The
                // bar then moves to the next view scope from the navi processor, and that scope is
                // saved.
                if (fragment.tmcBarTipView.getVisibility() == View.VISIBLE) {
                    fragment.tmcBarTipView.setVisibility(View.GONE);
                    fragment.settingsStore.markTmcBarTipShown();
                }
                fragment.settingsStore.saveTmcBarStatus(fragment.naviProcessor.requestNextTmcBarViewScope());
                break;
            case R.id.lytNaviDirection:
                fragment.showRouteGuide();
                break;
        }

    }
}
