/*
 * Receives selection events from a marker overlay: the index of a selected item, or notice that
 * the selection was cleared.
 */
package com.lordatec.flynavi.view.marker;

public interface OverlayListener {
    void onCleared();

    void onItemSelected(int i);
}
