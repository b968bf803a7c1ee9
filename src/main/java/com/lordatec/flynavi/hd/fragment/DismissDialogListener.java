/*
 * Dialog button handler that does nothing but dismiss the clicked dialog. The stored NaviFragment
 * is never read here.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final NaviFragment fragment;

    DismissDialogListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
