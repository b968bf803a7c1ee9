/*
 * When the watched animation ends, schedules message 1001 with obj true on the fragment's
 * planHandler, two seconds later. RoutePlanHandler handles 1001 by setting saveTimeText from
 * toggleSaveTimeText(true). The repeat and start callbacks do nothing.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Message;
import android.view.animation.Animation;

final class RoutePlanAnimationListener implements Animation.AnimationListener {

    final RoutePlanFragment fragment;

    RoutePlanAnimationListener(RoutePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Message message = fragment.planHandler.obtainMessage();
        message.what = 1001;
        // Must be a Boolean, because the handler unboxes obj for message 1001.
        message.obj = true;
        fragment.planHandler.sendMessageDelayed(message, 2000L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

}
