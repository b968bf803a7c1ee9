/*
 * Callbacks for the personal detail click and the friend list click.
 */
package com.lordatec.flynavi.hd.fragment;

public interface WeiluListener {
	public void onPersonalDetailClick();

	public void onFriendListClick();
}
