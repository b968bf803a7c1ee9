/*
 * View click handler that closes the fragment's exit dialog and then opens the navigation record
 * dialog in its place.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

final class ConfirmDismissListener implements View.OnClickListener {

    final NaviFragment fragment;

    ConfirmDismissListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.exitDialog.dismiss();
        fragment.showNaviRecordDialog();
    }
}
