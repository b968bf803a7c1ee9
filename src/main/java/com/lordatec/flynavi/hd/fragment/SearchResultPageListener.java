/*
 * Mirrors the map overlay's selection in the result list.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.marker.OverlayListener;

final class SearchResultPageListener implements OverlayListener {
    final SearchResultFragment fragment;

    SearchResultPageListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        // The overlay position is used directly as the list row index.
        fragment.resultAdapter.setSelectedPosition(position);
        fragment.refreshView.getListView().setSelection(position);
    }

    @Override
    public void onCleared() {
        // Clearing the overlay also clears the list highlight.
        fragment.resultAdapter.clearSelection();
    }

}
