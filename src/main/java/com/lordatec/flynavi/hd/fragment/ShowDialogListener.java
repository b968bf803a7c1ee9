package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

/**
 * Dialog button handler that resets and shows the fragment's confirm dialog and records it as the
 * current dialog. The clicked dialog is not dismissed here.
 */
final class ShowDialogListener implements DialogInterface.OnClickListener {

    final NaviFragment fragment;

    ShowDialogListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.confirmDialog.reset();
        fragment.confirmDialog.show();
        fragment.currentDialog = fragment.confirmDialog;
    }
}
