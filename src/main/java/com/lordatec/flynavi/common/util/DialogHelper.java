/*
 * Builds the app's prompt dialogs: a GPS-off prompt, a no-network prompt and a disclaimer. The GPS
 * and network prompts give MessageDialog an exit button and a settings button. The caller's
 * listeners are wrapped in small click listeners, so a null listener is skipped. The settings
 * wrapper also opens the matching system settings screen from the fragment. The disclaimer dialog
 * is put together through MessageDialog's chained setters and returned unshown.
 */
package com.lordatec.flynavi.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

public final class DialogHelper {
    /**
     * 创建一个打开GPS的提示对话框
     */
    public static Dialog createGpsClosedDialog(Fragment fragment, DialogInterface.OnClickListener exitListener, DialogInterface.OnClickListener settingListener) {
        // Titles and labels are read through the fragment, so it must be attached to an activity.
        // The settings wrapper always starts location settings with request code 1000; the caller
        // cannot choose it here.
        return MessageDialog.createTextDialog(fragment.getActivity(), fragment.getString(R.string.global_prompt), fragment.getString(R.string.gps_closed),
                new GpsExitClickListener(exitListener), new LocationSettingsClickListener(settingListener, fragment), fragment.getString(R.string.global_exit), fragment.getString(R.string.global_setting));
    }

    /**
     * 创建一个网络连接对话框
     */
    public static Dialog createNetUnusedDialog(Fragment fragment, DialogInterface.OnClickListener exitListener, DialogInterface.OnClickListener settingListener, int requestCode) {
        // Unlike the GPS prompt, the caller supplies the request code that the wireless settings
        // screen reports back to the fragment.
        return MessageDialog.createTextDialog(fragment.getActivity(), fragment.getString(R.string.global_prompt), fragment.getString(R.string.net_unused_message),
                new NetExitClickListener(exitListener), new WirelessSettingsClickListener(settingListener, fragment, requestCode), fragment.getString(R.string.global_exit), fragment.getString(R.string.global_setting));
    }

    public static MessageDialog createDisclaimerDialog(Activity context,
                                                       DialogInterface.OnClickListener confirmedListener, CompoundButton.OnCheckedChangeListener checkedListener) {
        // Inflated without a parent view; the dialog receives it as its custom body through
        // setCustomView.
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.view_dialog_disclaimer, null);

        final MessageDialog rtDialog = new MessageDialog(context);
        // Back press and outside touches cannot cancel it, so it closes only through the dialog's
        // own controls.
        rtDialog.setCancelable(false);
        // The confirm listener is wrapped so that a null one is ignored; the checkbox listener
        // goes through CheckedChangeDelegate.
        rtDialog.setTitleText(context.getString(R.string.global_escape_clause))
                .setTipText(context.getString(R.string.global_no_prompt)).setCustomView(inflatedView)
                .setConfirmListener(new DisclaimerConfirmClickListener(confirmedListener))
                .setCheckedListener(new CheckedChangeDelegate(checkedListener))
                .setConfirmText(context.getString(R.string.global_i_know));
        return rtDialog;
    }
}
