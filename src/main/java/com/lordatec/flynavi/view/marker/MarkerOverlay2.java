/*
 * Keeps map markers in step with a MarkerAdapter. Each item becomes a marker in adapter order, and
 * items with a positive z-index also get a circle around their point, stored per marker so both
 * are removed or hidden together. Selection is held as a marker plus its data, and
 * onAdapterInvalidated uses that data to find the matching marker after a rebuild. listener2 is
 * used without a null check, so setListener must come before markers are added, refreshed or
 * hidden.
 */
package com.lordatec.flynavi.view.marker;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lordatec.flynavi.model.RTGeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MarkerOverlay2 extends MarkerOverlay {

    private AMap map;
    /**
     * Circle per marker; only items with a positive z-index get an entry, and the entry is null
     * when no map was bound.
     */
    private Map circles = new HashMap();
    private List markers = new ArrayList();
    private MapOverlayManager listener2;
    /**
     * After a rebuild, selectedMarker still names the old marker; onAdapterInvalidated uses
     * selectedInfo to find its replacement.
     */
    private Marker selectedMarker;
    private MarkerData selectedInfo;

    /**
     * 标记地图是否刚缩放至显示全部标记
     */
    private boolean restoreSelection = false;

    /**
     * Builds markers and circles for every adapter item; when the overlay is visible it asks the
     * listener to zoom to fit all items and sets restoreSelection. An empty adapter adds nothing
     * and leaves the camera alone.
     */
    private void addMarkers() {
        MarkerAdapter adapter = getAdapter();
        int count = adapter.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                MarkerData item = adapter.getItem(i);
                Marker marker = createMarker(item);
                markers.add(marker);
                if (item.getZIndex() > 0) {
                    Circle circle = null;
                    AMap map = getMap();
                    if (map != null) {
                        RTGeoPoint p = item.getPoint();
                        LatLng position = new LatLng(p.getLatitude(), p.getLongitude());
                        // Item fields are reused as circle settings: z-index as radius, priority
                        // as fill color, offset as stroke color and state as stroke width; a
                        // z-index of 50 gives radius 50.
                        circle = map.addCircle(new CircleOptions().center(position).radius(item.getZIndex())
                                .fillColor(item.getPriority()).strokeColor(item.getOffset()).strokeWidth(item.getState()));
                    }
                    circles.put(marker, circle);
                }
            }
            if (this.visible) {
                listener2.zoomToFit(adapter.getItems());
                restoreSelection = true;
            }
        }
    }

    /**
     * The selection fields are kept so that onAdapterInvalidated can resolve them afterwards.
     */
    private void removeMarkers() {
        for (Iterator<Marker> it = markers.iterator(); it.hasNext();) {
            Marker marker = it.next();
            Circle circle = (Circle) circles.get(marker);
            if (circle != null) {
                circle.remove();
            }
            if (marker != null) {
                marker.destroy();
            }
        }
        markers.clear();
        circles.clear();
    }

    /**
     * Swaps the marker at pos for one rebuilt from the same data, keeping its list position and
     * its circle, then centers on it and passes it to the listener's onMarkerClick; an invalid pos
     * makes List.get throw.
     */
    @Override
    public final void refreshMarker(int pos) {
        Marker marker = (Marker) markers.get(pos);
        markers.remove(marker);
        Circle circle;
        if (circles.containsKey(marker)) {
            circle = (Circle) circles.get(marker);
            circles.remove(marker);
        } else {
            circle = null;
        }
        MarkerData data = (MarkerData) marker.getObject();
        marker.remove();

        Marker newMarker = createMarker(data);
        markers.add(pos, newMarker);
        if (circle != null) {
            circles.put(newMarker, circle);
        }
        // Right after a zoom-to-fit with several items, centering goes through postCenter once;
        // otherwise centerOn is called.
        if (restoreSelection && getAdapter().getCount() > 1) {
            listener2.postCenter(data.getPoint());
            restoreSelection = false;
        } else {
            listener2.centerOn(data.getPoint());
        }
        listener2.onMarkerClick(newMarker);
    }

    /**
     * Clearing first restores the previous marker's icon before this marker's icon is applied.
     */
    @Override
    public final void selectMarker(Marker marker) {
        clearSelection();
        applyIcon(marker, (MarkerData) marker.getObject());
        this.selectedMarker = marker;
        this.selectedInfo = (MarkerData) this.selectedMarker.getObject();
    }

    /**
     * Rebuilds at once if the adapter already holds items, so they appear on the new map.
     */
    @Override
    public void bindMap(AMap map) {
        this.map = map;
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            onAdapterInvalidated();
        }
    }

    @Override
    public final void setListener(MapOverlayManager listener) {
        this.listener2 = listener;
    }

    /**
     * Hiding also calls dismissView and drops the selection without restoring the selected
     * marker's icon.
     */
    public final void setVisible(boolean v) {
        for (Iterator<Marker> it = markers.iterator(); it.hasNext();) {
            Marker marker = it.next();
            if (marker != null) {
                marker.setVisible(v);
                Circle circle = (Circle) circles.get(marker);
                if (circle != null) {
                    circle.setVisible(v);
                }
            }
        }
        // 如果是隐藏且有选中项，隐藏信息窗口
        if (!v) {
            if (this.selectedMarker != null) {
                listener2.dismissView();
                this.selectedMarker = null;
                this.selectedInfo = null;
            }
        }
    }

    @Override
    public final void setMap(AMap map) {
        this.map = map;
    }

    @Override
    public final boolean containsMarker(Marker marker) {
        boolean contains = false;
        for (Iterator<Marker> it = markers.iterator(); it.hasNext();) {
            Marker selMarker = it.next();
            // Compared by id, so another Marker instance with the same id counts as contained.
            if (selMarker != null && selMarker.getId().equals(marker.getId())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * After the rebuild, the selection carries over only if a new marker's data equals
     * selectedInfo; otherwise dismissView is called and the selection is cleared.
     */
    @Override
    public void onAdapterInvalidated() {
        if (markers.size() > 0) {
            removeMarkers();
        }
        addMarkers();

        Marker result = null;
        // selectedMarker here is the marker from before the rebuild; only whether it is non-null
        // matters.
        if (selectedMarker != null && selectedInfo != null) {
            for (Iterator<Marker> it = markers.iterator(); it.hasNext();) {
                Marker marker = it.next();
                if (marker.getObject() != null && marker.getObject().equals(selectedInfo)) {
                    result = marker;
                    break;
                }
            }
        }
        if (result != null) {
            selectedMarker = result;
            applyIcon(selectedMarker, (MarkerData) selectedMarker.getObject());
        } else {
            if (this.selectedMarker != null) {
                listener2.dismissView();
                this.selectedMarker = null;
                this.selectedInfo = null;
            }
        }
    }

    @Override
    public final void onAdapterChanged() {
        removeMarkers();
        addMarkers();
    }

    @Override
    public void removeAll() {
        removeMarkers();
    }

    @Override
    public final AMap getMap() {
        return this.map;
    }

    /**
     * The position is found by id and matches the adapter index; -1 when nothing is selected or
     * the marker is no longer in the list.
     */
    @Override
    public final int getSelectedIndex() {
        int selectedIndex = -1;
        if (this.selectedMarker != null) {
            for (int i = 0, size = markers.size(); i < size; i++) {
                Marker marker = (Marker) markers.get(i);
                if (marker.getId().equals(this.selectedMarker.getId())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    @Override
    public final boolean hasSelection() {
        return this.selectedMarker != null;
    }

    /**
     * Puts back the icon the marker was created with: the selected-icon bitmap when it is set,
     * otherwise its resource, as createMarker does.
     */
    @Override
    public final void clearSelection() {
        if (this.selectedMarker != null) {
            MarkerData data = (MarkerData) this.selectedMarker.getObject();
            if (data != null) {
                selectedMarker.setIcon(data.getSelectedIcon() != null
                        ? BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(data.getSelectedIcon()))
                        : BitmapDescriptorFactory.fromResource(data.getSelectedIconRes()));
            }
            this.selectedMarker = null;
            this.selectedInfo = null;
        }
    }

    /**
     * Null when nothing is selected.
     */
    @Override
    public final MarkerData getSelected() {
        return this.selectedMarker != null ? (MarkerData) this.selectedMarker.getObject() : null;
    }
}
