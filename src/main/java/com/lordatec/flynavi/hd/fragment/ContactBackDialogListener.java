/*
 * Dialog button handler that closes the dialog and then asks the hosting HomeActivity to go back,
 * by dispatching an action.back event whose source is the contact list fragment.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class ContactBackDialogListener implements DialogInterface.OnClickListener {
    final ContactListFragment contactListFragment;

    ContactBackDialogListener(ContactListFragment contactListFragment) {
        this.contactListFragment = contactListFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //收起对话框
        dialog.dismiss();
        //处理返回事件
        ((HomeActivity) contactListFragment.getActivity()).dispatchEvent(new ActionEvent("action.back", contactListFragment, null));
    }
}
