/*
 * Marker adapter for friend positions on the map. Each marker uses the fragment's current
 * headBitmap as both its normal and selected icon, and its pop-up view is the fragment's navi view
 * filled with selectedLocation.
 */
package com.lordatec.flynavi.hd.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.view.marker.MarkerAdapter;
import com.lordatec.flynavi.view.marker.MarkerData;
import com.lordatec.flynavi.view.widget.BottomFriendNaviView;

final class FriendPoiOverlay extends MarkerAdapter {

  final FriendListFragment fragment;

  FriendPoiOverlay(final FriendListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final MarkerData createMarkerData(final int index, final RTGeoPoint point) {
    // Every point given here must be a Poi, or the cast throws ClassCastException.
    final Poi poi = (Poi)point;
    final MarkerData mark = new MarkerData(1);
    mark.setPoint(poi);

    // Icons come from headBitmap when the marker is made. A later avatar load replaces the field
    // but not the icons of markers already created.
    final Bitmap normal = Bitmap.createBitmap(fragment.headBitmap);
    final Bitmap selected = Bitmap.createBitmap(fragment.headBitmap);
    mark.setIcon(normal);
    mark.setSelectedIcon(selected);

    return mark;
  }

  @Override
  protected final View createView(final MarkerData markerdata) {
    final BottomFriendNaviView bv = fragment.getNaviView();
    // The view shows selectedLocation rather than this marker's own point, so that field must be
    // set before the view is made.
    bv.setFriendLocation(fragment.selectedLocation);
    return bv;
  }
}
