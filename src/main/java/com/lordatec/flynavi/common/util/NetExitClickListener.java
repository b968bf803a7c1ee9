/*
 * Click listener for the no-network prompt's exit button: it forwards each click to the wrapped
 * listener, and does nothing when that listener is null.
 */
package com.lordatec.flynavi.common.util;

final class NetExitClickListener implements android.content.DialogInterface.OnClickListener {
    final android.content.DialogInterface.OnClickListener listener;

    NetExitClickListener(android.content.DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
    @Override
    public final void onClick(android.content.DialogInterface dialog,int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
        
    }
}
