/*
 * Click handler that asks the hosting HomeActivity to go back. It dispatches an "action.back"
 * ActionEvent with the route guide fragment as source and no extras, so the fragment must be
 * attached to a HomeActivity for the cast to hold.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class RouteGuideBackListener implements View.OnClickListener {

    final RouteGuideFragment fragment;

    RouteGuideBackListener(RouteGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent("action.back", fragment, null));
    }

}
