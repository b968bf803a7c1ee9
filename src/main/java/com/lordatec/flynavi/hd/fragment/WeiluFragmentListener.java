/*
 * Turns the personal detail and friend list clicks into action events, dispatched through the
 * hosting HomeActivity with the fragment as their source. The cast requires that the host is a
 * HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final  class WeiluFragmentListener implements WeiluListener {
	
	final WeiluFragment fragment;

	WeiluFragmentListener(WeiluFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPersonalDetailClick() {
		HomeActivity activity = (HomeActivity) this.fragment.getActivity();
		activity.dispatchEvent(new ActionEvent("action.weilu.personalDetail", this.fragment, null));
	}

	@Override
	public void onFriendListClick() {
		HomeActivity activity = (HomeActivity) this.fragment.getActivity();
		activity.dispatchEvent(new ActionEvent("action.friend.list", this.fragment, null));
	}

}
