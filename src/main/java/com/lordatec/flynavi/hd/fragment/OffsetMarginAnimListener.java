/*
 * Sets the right margin of NaviFragment's scroll layout on each animation frame, offset by the
 * negative menu item width.
 */
package com.lordatec.flynavi.hd.fragment;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;

final class OffsetMarginAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final NaviFragment fragment;

    private int initialMargin;

    OffsetMarginAnimListener(NaviFragment fragment) {
        this.fragment = fragment;
        // Read once when the listener is built. For example, a width of 120 and an animated value
        // of 40 give a rightMargin of -80.
        initialMargin = -fragment.menuItemWidth;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int temp = initialMargin
                + Integer.valueOf(animation.getAnimatedValue().toString());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.scrollLayout
                .getLayoutParams();
        layoutParams.rightMargin = temp;
        fragment.scrollLayout.setLayoutParams(layoutParams);
    }
}
