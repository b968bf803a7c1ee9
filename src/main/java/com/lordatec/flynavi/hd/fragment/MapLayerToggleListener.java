/*
 * Tapping toggles the top traffic info panel: it collapses when the fragment's expanded flag is
 * set and expands otherwise.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

final class MapLayerToggleListener implements View.OnClickListener {
    final MapLayerFragment fragment;

    MapLayerToggleListener(MapLayerFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.expanded) {
            this.fragment.collapseTopTrafficInfo();
        } else {
            this.fragment.expandTopTrafficInfo();
        }
    }
}
