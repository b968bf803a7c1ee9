/*
 * Confirm button handler for the contact sync prompt: it clears the first-run sync flag and then
 * starts a ContactSyncTask on the given activity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.DialogInterface;

final class ContactSyncConfirmListener implements DialogInterface.OnClickListener {
    final ContactListFragment contactListFragment;
    final Activity activity;

    ContactSyncConfirmListener(ContactListFragment contactListFragment, Activity activity) {
        this.contactListFragment = contactListFragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before the task starts, however the sync turns out.
        contactListFragment.contactSyncHelper.clearFirstRunSync();
        //开始联系人同步任务
        new ContactSyncTask(contactListFragment, activity)
                .execute(new Void[0]);
    }
}
