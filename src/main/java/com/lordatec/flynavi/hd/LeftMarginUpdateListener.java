/*
 * Animator update listener that copies each animated value into area 2's left margin, so the panel
 * slides by being laid out again on every frame.
 */
package com.lordatec.flynavi.hd;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 区域2滑动动画：把动画值设为区域2的左边距
 */
final class LeftMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final HomeActivity homeActivity;

    LeftMarginUpdateListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // area2Layout's layout params must be MarginLayoutParams, or this cast fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) homeActivity.area2Layout
                .getLayoutParams();
        // The animator must yield Integer values, as an int animator does; a float animator would
        // make this cast throw.
        params.leftMargin = (Integer) animation.getAnimatedValue();
        // Setting the params again is what makes the view lay out with the changed margin.
        homeActivity.area2Layout.setLayoutParams(params);
    }
}
