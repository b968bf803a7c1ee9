/*
 * Runs at the end of each slide of area 2: it picks the panel now covering the map, area2Layout
 * when area2Open is set and area1Layout otherwise, and passes the midpoint between that panel's
 * right edge and the window's right edge to setMapState.
 */
package com.lordatec.flynavi.hd;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 区域2滑动结束后，把地图中心移到未被遮挡部分的中间
 */
final class MapLayerSlideListener extends AnimatorListenerAdapter {

    final HomeActivity homeActivity;

    MapLayerSlideListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        View cover = homeActivity.area2Open ? homeActivity.area2Layout : homeActivity.area1Layout;
        int width = homeActivity.getWindow().getDecorView().getWidth();
        // area2Open must already hold the new state when the animation ends. Example: a panel
        // right edge at 400 in a 1280 px wide window gives (400 + 1280) / 2 = 840.
        homeActivity.mapLayerFragment.setMapState((cover.getRight() + width) / 2);
    }
}
