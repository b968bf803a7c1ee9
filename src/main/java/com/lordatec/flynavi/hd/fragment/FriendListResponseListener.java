/*
 * Volley image callback for the friend avatar. A loaded bitmap is turned into a marker image in
 * headBitmap, and the POI list adapter is told to redraw. An error only clears imageRequest.
 */
package com.lordatec.flynavi.hd.fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

final class FriendListResponseListener implements ImageListener {
  final FriendListFragment fragment;

  FriendListResponseListener(final FriendListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(final VolleyError error) {
    // An image load error keeps the default avatar.
    fragment.imageRequest = null;
  }

  @Override
  public final void onResponse(final ImageContainer container, final boolean isImmediate) {
    // Volley can call onResponse with a null bitmap, for example an immediate call before the
    // image is loaded, so that case is skipped.
    if (container.getBitmap() != null) {
      fragment.headBitmap = fragment.createMarkerBitmap(container.getBitmap());
      fragment.poiListAdapter.notifyDataChanged();
    }
  }
}
