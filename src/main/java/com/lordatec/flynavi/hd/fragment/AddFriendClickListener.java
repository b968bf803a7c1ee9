/*
 * Click handler for the user detail screen that starts a fresh AddFriendTask2 with the fragment's
 * userId as its only argument.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class AddFriendClickListener implements OnClickListener {

	final UserDetailFragment fragment;

	AddFriendClickListener(UserDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AddFriendTask2 addFriendTask2 = new AddFriendTask2(fragment, fragment.getActivity());
		addFriendTask2.execute(new String[]{this.fragment.userId});
	}

}
