/*
 * Forwards a click on a friend row's detail icon to the adapter's FriendItemListener, passing the
 * position captured when the row was bound and the entry the adapter returns for it.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

import com.lordatec.flynavi.model.FriendInfo;

final class FriendDetailClickListener implements View.OnClickListener{
    final FriendListAdapter adapter;
    final int position;
    FriendDetailClickListener(FriendListAdapter adapter, int position){
        this.adapter= adapter;
        this.position= position;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so one set after binding still receives the event;
        // with none set the click does nothing.
        if (adapter.listener != null) {
            adapter.listener.onDetailClick(position, (FriendInfo) adapter.getEntry(position));
        }
    }
}
