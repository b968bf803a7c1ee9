/*
 * Back button handler for the user detail screen. Every click asks the hosting HomeActivity to
 * dispatch action.back with the fragment as its source, and the cast fails if another activity
 * hosts the fragment.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class UserDetailBackClickListener implements OnClickListener {

    final UserDetailFragment fragment;

    UserDetailBackClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HomeActivity activity = (HomeActivity) this.fragment.getActivity();
        activity.dispatchEvent(new ActionEvent("action.back", this.fragment, null));
    }
}
