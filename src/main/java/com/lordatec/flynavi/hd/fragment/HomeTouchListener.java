/*
 * On every touch of its view, passes the menu scroll view's current vertical offset to the home
 * activity's guide image. It returns false, so the touch still reaches normal handling.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.lordatec.flynavi.hd.HomeActivity;

final class HomeTouchListener implements View.OnTouchListener {
    final HomeFragment fragment;

    HomeTouchListener(HomeFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ((HomeActivity) this.fragment.getActivity()).updateGuideImage(this.fragment.menuScroll.getScrollY());
        return false;
    }
}
