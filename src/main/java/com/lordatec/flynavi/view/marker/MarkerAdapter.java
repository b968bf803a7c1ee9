/*
 * Holds the raw point list behind a marker overlay and turns points into MarkerData through the
 * subclass's createMarkerData. Registered observers are told of changes: setItems replaces the
 * list and signals invalidation, while notifyDataChanged signals a change without touching the
 * list.
 */
package com.lordatec.flynavi.view.marker;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

import com.lordatec.flynavi.model.RTGeoPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MarkerAdapter {
    private List items = new ArrayList();
    private final DataSetObservable observable = new DataSetObservable();
    protected abstract View createView(MarkerData markerData);

    /**
     * Builds a fresh MarkerData on every call. Indexes outside 0 to getCount()-1 return null.
     */
    public final MarkerData getItem(int i) {
        MarkerData markerData = null;
        if (i >= 0 && i < this.items.size()) {
            markerData = createMarkerData(i, (RTGeoPoint) this.items.get(i));
        }
        return markerData;
    }

    public abstract MarkerData createMarkerData(int i, RTGeoPoint rTGeoPoint);

    public final void notifyDataChanged() {
        this.observable.notifyChanged();
    }

    public final void registerObserver(DataSetObserver dataSetObserver) {
        this.observable.registerObserver(dataSetObserver);
    }

    /**
     * Null or empty input clears the list. The list is cleared before addAll, so passing in the
     * list returned by getItems leaves it empty.
     */
    public final void setItems(Collection collection) {
        if (collection == null || collection.size() == 0) {
            this.items.clear();
        } else {
            this.items.clear();
            this.items.addAll(collection);
        }
        this.observable.notifyInvalidated();
    }

    public final int getCount() {
        return this.items.size();
    }

    public final void unregisterObserver(DataSetObserver dataSetObserver) {
        this.observable.unregisterObserver(dataSetObserver);
    }

    /**
     * Returns the backing list itself; edits made through it send no observer notification.
     */
    public final List getItems() {
        return this.items;
    }
}
