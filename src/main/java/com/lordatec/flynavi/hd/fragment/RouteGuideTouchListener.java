/*
 * Pauses automatic list scrolling in RouteGuideFragment while the list is touched and resumes it
 * three seconds after release. It does this by setting isScrolling and by removing or posting the
 * fragment's scrollRunnable on the list view.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.MotionEvent;
import android.view.View;

final class RouteGuideTouchListener implements View.OnTouchListener {

    final RouteGuideFragment fragment;

    RouteGuideTouchListener(RouteGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                fragment.isScrolling = true;
                // Cancels any pending auto-scroll so it cannot move the list under the finger.
                fragment.listView.removeCallbacks(fragment.scrollRunnable);
                break;

            case MotionEvent.ACTION_UP:
                fragment.isScrolling = false;
                // Resumes after 3000 ms. ACTION_CANCEL goes to default, which leaves isScrolling
                // true with nothing posted.
                fragment.listView.postDelayed(fragment.scrollRunnable, 3000L);
                break;

            default:
                break;

        }
        // Returning false leaves the event unconsumed, so the list still handles its own
        // scrolling.
        return false;
    }

}
