package com.lordatec.flynavi.provider;

/**
 * Callback that OfflineMapManager calls after it adds, saves, updates or removes items.
 */
public interface OfflineDataListener {
    void onDataChanged();
}
