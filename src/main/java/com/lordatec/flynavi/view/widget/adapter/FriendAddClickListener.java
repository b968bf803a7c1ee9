/*
 * Add-button handler for a friend search row. It records the row in the adapter's selectedPosition
 * without refreshing the list, then passes the user to the add listener if one is set.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.view.View;

import com.lordatec.flynavi.model.UserInfo;

final class FriendAddClickListener implements View.OnClickListener {

	final SearchFriendAdapter adapter;
	final int position;
	final UserInfo info;

	FriendAddClickListener(SearchFriendAdapter adapter, int position,
			UserInfo info) {
		this.adapter = adapter;
		this.position = position;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = position;
		if (adapter.addListener != null) {
			adapter.addListener.onFriendAdd(info);
		}
	}

}
