/*
 * Forwards a click on a whole friend row to the adapter's FriendItemListener as an item click,
 * with the position captured at bind time and the adapter's entry for that position.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

import com.lordatec.flynavi.model.FriendInfo;

final class FriendRowClickListener implements View.OnClickListener{
    final FriendListAdapter adapter;
    final int position;
    FriendRowClickListener(FriendListAdapter adapter, int position){
        this.adapter= adapter;
        this.position= position;
    }
    @Override
    public final void onClick(View view) {
        // Checked per click, so a listener installed or cleared later takes effect without
        // rebinding; with no listener the click is dropped.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, (FriendInfo) adapter.getEntry(position));
        }
    }
}
