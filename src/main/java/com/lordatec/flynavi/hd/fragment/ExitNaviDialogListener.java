/*
 * Dialog button handler that closes the clicked dialog first and then finishes the activity
 * through NaviFragment.finishActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class ExitNaviDialogListener implements DialogInterface.OnClickListener {

    final NaviFragment fragment;

    ExitNaviDialogListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.finishActivity();
    }
}
