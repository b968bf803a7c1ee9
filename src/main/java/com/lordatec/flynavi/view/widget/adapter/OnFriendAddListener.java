/*
 * Receives the user whose add button was tapped in friend search results.
 */
package com.lordatec.flynavi.view.widget.adapter;

import com.lordatec.flynavi.model.UserInfo;

public interface OnFriendAddListener {
	void onFriendAdd(UserInfo info);
}
