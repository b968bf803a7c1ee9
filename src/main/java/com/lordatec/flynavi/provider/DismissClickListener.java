/*
 * Dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package com.lordatec.flynavi.provider;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }
}
