/*
 * Mirrors overlay marker selection in the merchant list. A newly selected marker highlights its
 * row and scrolls the list to it. Clearing the selection removes the highlight.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.marker.OverlayListener;

final class MerchantListSelectionListener implements OverlayListener {

    final MerchantListFragment fragment;

    MerchantListSelectionListener(MerchantListFragment fragment2, byte b) {
        this(fragment2);
    }

    MerchantListSelectionListener(MerchantListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onItemSelected(int position) {
        if (this.fragment.selectedPosition != position) {
            this.fragment.merchantAdapter.setSelectedPosition(position);
            // The list moves only when the row lies outside the visible range, and the row is
            // placed at the top. For example, with rows 3 to 8 visible, selecting 12 makes row 12
            // the first row shown.
            if (position < this.fragment.listView.getFirstVisiblePosition() || position > this.fragment.listView.getLastVisiblePosition()) {
                this.fragment.listView.setSelectionFromTop(position, 0);
            }
        }
        this.fragment.selectedPosition = position;
    }

    @Override
    public final void onCleared() {
        // -1 marks no selection in both the fragment and the adapter.
        this.fragment.selectedPosition = -1;
        this.fragment.merchantAdapter.setSelectedPosition(this.fragment.selectedPosition);
    }
}
