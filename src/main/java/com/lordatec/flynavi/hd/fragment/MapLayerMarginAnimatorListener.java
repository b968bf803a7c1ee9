/*
 * On each animation frame, sets the top traffic info view's top margin to the animator's current
 * value, so the view slides with the animation.
 */
package com.lordatec.flynavi.hd.fragment;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;

final class MapLayerMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final MapLayerFragment fragment;

    MapLayerMarginAnimatorListener(MapLayerFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The value is parsed from its string form, so it must be an integer such as 40; a value
        // like 40.5 would throw NumberFormatException.
        int topMargin = Integer.valueOf(animation.getAnimatedValue().toString()).intValue();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.fragment.topTrafficInfoView.getLayoutParams();
        params.topMargin = topMargin;
        this.fragment.topTrafficInfoView.setLayoutParams(params);
    }
}
