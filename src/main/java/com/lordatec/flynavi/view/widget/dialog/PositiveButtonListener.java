/*
 * Handles the MessageDialog cancel button: it dismisses first if autoDismiss is set, then calls
 * cancelListener with which=0.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.view.View;

final class PositiveButtonListener
        implements android.view.View.OnClickListener
{

    final MessageDialog dialog;

    PositiveButtonListener(MessageDialog messageDialog)
    {
        dialog = messageDialog;
    }

    /**
     * MessageDialog attaches this only when cancelListener was non-null at creation.
     */
    public final void onClick(View view)
    {
        if (dialog.autoDismiss)
            dialog.dismiss();
        dialog.cancelListener.onClick(dialog, 0);
    }
}
