/*
 * Handles the MessageDialog confirm button: it dismisses first if autoDismiss is set, then calls
 * confirmListener with which=1.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.view.View;

final class NegativeButtonListener
        implements android.view.View.OnClickListener
{

    final MessageDialog dialog;

    NegativeButtonListener(MessageDialog messageDialog)
    {
        dialog = messageDialog;
    }

    /**
     * MessageDialog attaches this only when confirmListener was non-null at creation.
     */
    public final void onClick(View view)
    {
        if (dialog.autoDismiss)
            dialog.dismiss();
        dialog.confirmListener.onClick(dialog, 1);
    }
}
