/*
 * Forwards the adapter's data-set callbacks to its marker overlay: a change notice calls
 * onAdapterChanged and an invalidation calls onAdapterInvalidated.
 */
package com.lordatec.flynavi.view.marker;

import android.database.DataSetObserver;

final class AdapterObserver extends DataSetObserver {
    final MarkerOverlay overlay;

    AdapterObserver(MarkerOverlay markerOverlay) {
        this.overlay = markerOverlay;
    }

    @Override
    public final void onChanged() {
        this.overlay.onAdapterChanged();
    }

    @Override
    public final void onInvalidated() {
        this.overlay.onAdapterInvalidated();
    }
}
