/*
 * Receives the two kinds of friend list clicks, on a whole row or on its detail icon, each with
 * position and friend entry.
 */
package com.lordatec.flynavi.view.widget.adapter;

import com.lordatec.flynavi.model.FriendInfo;

public interface FriendItemListener {
    void onItemClick(int position, FriendInfo info);
    void onDetailClick(int position, FriendInfo info);
}
