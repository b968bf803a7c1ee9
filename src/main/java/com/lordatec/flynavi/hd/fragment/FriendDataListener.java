/*
 * Forwards each friend location reported through LocationListener3 to
 * FriendListFragment.onFriendLocationUpdated, unchanged.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.FriendLocationInfo;
import com.lordatec.flynavi.provider.LocationListener3;

final class FriendDataListener implements LocationListener3 {

  final FriendListFragment fragment;

  FriendDataListener(final FriendListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onLocation(final FriendLocationInfo location) {
    fragment.onFriendLocationUpdated(location);
  }
}
