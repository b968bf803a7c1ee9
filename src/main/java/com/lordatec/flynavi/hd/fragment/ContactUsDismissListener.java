/*
 * Dialog button handler that only dismisses the dialog it was clicked in, with no further action,
 * whichever button index is passed.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

final class ContactUsDismissListener implements DialogInterface.OnClickListener {
    final ContactUsFragment contactUsFragment;

    ContactUsDismissListener(ContactUsFragment contactUsFragment) {
        this.contactUsFragment = contactUsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
