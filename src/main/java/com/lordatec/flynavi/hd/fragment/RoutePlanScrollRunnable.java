/*
 * Scrolls the route plan fragment's message scroll view to its bottom so newly shown share panels
 * come into view. It reaches the fragment through the click listener that posts it.
 */
package com.lordatec.flynavi.hd.fragment;

import android.widget.ScrollView;

final class RoutePlanScrollRunnable implements Runnable {

    final RoutePlanClickListener owner;

    RoutePlanScrollRunnable(RoutePlanClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.messageScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

}
