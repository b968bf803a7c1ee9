/*
 * Dialog button handler that only dismisses the clicked dialog. The fragment reference it keeps
 * goes unread.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class DismissOtherDialogListener implements DialogInterface.OnClickListener {

    final NaviFragment fragment;

    DismissOtherDialogListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
