/*
 * Reacts to broadcasts for the friend list fragment. A friend-deleted action reloads the list. A
 * password or session error switches the home activity to area mode 1 and dispatches an
 * "action.weilu" event with the fragment as its source.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class FriendListReceiver extends BroadcastReceiver {
    final FriendListFragment fragment;

    FriendListReceiver(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    FriendListReceiver(FriendListFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.lordatec.friend.delete".equals(intent.getAction())) {
            this.fragment.loadFriends();
        } else if ("com.lordatec.flynavi.hd.passwordError".equals(intent.getAction())
                || "com.lordatec.flynavi.hd.sessionError".equals(intent.getAction())) {
            HomeActivity localHomeActivity = (HomeActivity) this.fragment.getActivity();
            FriendListFragment fragment = this.fragment;
            localHomeActivity.setAreaMode(1);
            localHomeActivity.dispatchEvent(new ActionEvent("action.weilu", fragment, null));
        }
    }
}
