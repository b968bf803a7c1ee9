/*
 * On cancellation of the route planning dialog, dismisses the dialog and stops the fragment's
 * route plan provider. It then dispatches "action.back" to HomeActivity so the planning screen is
 * left.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class RoutePlanCancelListener implements DialogInterface.OnCancelListener {

    final RoutePlanFragment fragment;

    RoutePlanCancelListener(RoutePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        fragment.routePlanProvider.stop();
        ((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent("action.back", fragment, null));
    }

}
