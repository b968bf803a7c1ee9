/*
 * Dialog click listener for the disclaimer's confirm button: it forwards each click, with its
 * dialog and button index, to the wrapped listener, and does nothing when that listener is null.
 */
package com.lordatec.flynavi.common.util;

final class DisclaimerConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final android.content.DialogInterface.OnClickListener listener;

    DisclaimerConfirmClickListener(android.content.DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
    @Override
    public final void onClick(android.content.DialogInterface dialog,int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        
    }
}
