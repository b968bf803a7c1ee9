/*
 * Dialog button handler whose only action is dismissing the clicked dialog. Its NaviFragment field
 * is not used.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class DismissNaviDialogListener implements DialogInterface.OnClickListener {

    final NaviFragment fragment;

    DismissNaviDialogListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
