/*
 * Handles actions from the bottom view of a friend marker on the map. Selecting a POI opens route
 * planning from the user's location to it. The toggle records the flag in friendFlags under the
 * view's tag and adds or removes the same overlay flag bits. Closing deselects the selected
 * friend's POI on the map overlay.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.RoutePlanActions;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.view.widget.PoiActionListener2;

final class FriendMapListener implements PoiActionListener2 {
  final FriendListFragment fragment;

  FriendMapListener(final FriendListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPoiSelected(final Poi poi) {
    final HomeActivity activity = (HomeActivity) fragment.getActivity();
    RoutePlanActions.openRoutePlan(activity, fragment, fragment.createMyLocationPoi(), new Poi[]{poi});
  }

  @Override
  public final void onToggled(final boolean flag) {
    // The flag is stored per view tag, which the cast requires to be a String.
    fragment.friendFlags.put((String) fragment.friendNaviView.getTag(), flag);
    if (flag) {
      fragment.overlay.addFlags(72);
    } else {
      fragment.overlay.removeFlags(72);
    }
  }

  @Override
  public final void onClose() {
    // With no selected friend, closing changes nothing on the map.
    if (fragment.selectedLocation != null) {
      final HomeActivity activity = (HomeActivity) fragment.getActivity();
      activity.getMapOverlay().deselectPoi(fragment.selectedLocation.getPoi());
    }
  }
}
