/*
 * Click handler shared by the contact list's sync and back buttons; it tells them apart by
 * comparing the clicked view with the fragment's fields.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class ContactListClickListener implements OnClickListener {

    final ContactListFragment fragment;

    ContactListClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each sync click builds a new ContactSyncTask. Views other than these two buttons are
        // ignored.
        if (v.equals(this.fragment.syncButton)) {
            ContactSyncTask task = new ContactSyncTask(this.fragment, this.fragment.getActivity());
            task.execute(new Void[0]);
        } else if (v.equals(this.fragment.backButton)) {
            HomeActivity activity = (HomeActivity) this.fragment.getActivity();
            activity.dispatchEvent(new ActionEvent("action.back", this.fragment, null));
        }
    }
}
