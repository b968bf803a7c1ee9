/*
 * Receives friend and account-error broadcasts for SearchFriendFragment. A friend-added action
 * marks the pending user as added, while the password and session error actions sent by
 * AddFriendTask and SearchFriendTask set the HomeActivity area mode to 1 and dispatch
 * "action.weilu".
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class FriendBroadcastReceiver extends BroadcastReceiver {
    final SearchFriendFragment fragment;

    FriendBroadcastReceiver(SearchFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lordatec.friend.add".equals(intent.getAction())) {
            SearchFriendFragment.markPendingUserAdded(fragment);
        } else if ("com.lordatec.flynavi.hd.passwordError".equals(intent.getAction()) ||
                "com.lordatec.flynavi.hd.sessionError".equals(intent.getAction())) {
            // The cast needs the fragment to be attached to a HomeActivity when the broadcast
            // arrives.
            HomeActivity activity = (HomeActivity)fragment.getActivity();
            activity.setAreaMode(1);
            activity.dispatchEvent(new ActionEvent(
                    "action.weilu", fragment, null));
        }
    }

}
