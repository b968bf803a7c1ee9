/*
 * Listens for friend-added, password-error and session-error broadcasts for the contact list. A
 * friend addition clears the selected contact. Either auth error switches HomeActivity to area
 * mode 1 and dispatches action.weilu, and other actions are ignored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class FriendAddReceiver extends BroadcastReceiver {
    final ContactListFragment contactListFragment;

    FriendAddReceiver(ContactListFragment contactListFragment) {
        this.contactListFragment = contactListFragment;
    }

    /**
     * The byte parameter is ignored; this constructor only delegates.
     */
    FriendAddReceiver(ContactListFragment contactListFragment, byte b) {
        this(contactListFragment);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        //当前发送的为联系人添加广播
        if ("com.lordatec.friend.add".equals(intent.getAction())) {
            this.contactListFragment.resetSelectedContact();
        }
        //收到session过期或密码错误的广播
        else if ("com.lordatec.flynavi.hd.passwordError".equals(intent.getAction())
                || "com.lordatec.flynavi.hd.sessionError".equals(intent.getAction())) {
            // The area mode is set first, so it is already in place when the event is dispatched.
            HomeActivity homeActivity = (HomeActivity) this.contactListFragment.getActivity();
            homeActivity.setAreaMode(1);
            homeActivity.dispatchEvent(new ActionEvent("action.weilu", this.contactListFragment, null));
        }
    }
}
