package com.lordatec.flynavi.hd.fragment;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Sets the scroll layout's right margin to the negated animated value on each frame. For example,
 * a value of 40 gives a rightMargin of -40, so larger values push the margin further negative.
 */
final class RightMarginAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final NaviFragment fragment;

    RightMarginAnimListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int temp = -Integer.valueOf(animation.getAnimatedValue().toString());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.scrollLayout
                .getLayoutParams();
        layoutParams.rightMargin = temp;
        fragment.scrollLayout.setLayoutParams(layoutParams);
    }
}
