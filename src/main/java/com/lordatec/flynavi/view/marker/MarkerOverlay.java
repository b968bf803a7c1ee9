/*
 * Base for a marker layer fed by a MarkerAdapter. It listens to the adapter through one reusable
 * AdapterObserver, creates AMap markers from MarkerData, and keeps enabled and visible flags plus
 * an OverlayListener for selection events. Subclasses react to adapter updates in onAdapterChanged
 * and onAdapterInvalidated. Markers are created with the selected-state icon, and applyIcon later
 * sets the normal one.
 */
package com.lordatec.flynavi.view.marker;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lordatec.flynavi.model.RTGeoPoint;

public abstract class MarkerOverlay implements MarkerLayer {
    private AdapterObserver adapterObserver;
    private MarkerAdapter adapter;
    private boolean enabled = true;

    private OverlayListener listener;
    protected boolean visible = true;

    /**
     * A bitmap icon, when set, takes precedence over iconRes; the bitmap goes through
     * Bitmap.createBitmap before it is wrapped.
     */
    protected static void applyIcon(Marker singleMarker, MarkerData markerData) {
        BitmapDescriptor descriptor;
        if (markerData.getIcon() != null) {
            descriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(markerData.getIcon()));
        } else {
            descriptor = BitmapDescriptorFactory.fromResource(markerData.getIconRes());
        }
        singleMarker.setIcon(descriptor);
    }

    /**
     * Returns null while no map is bound, so callers must handle a missing marker. The marker
     * stores its MarkerData as its object, which MapOverlayManager.onMarkerClick needs before it
     * will accept a tap.
     */
    protected final Marker createMarker(MarkerData markerData) {
        AMap map = getMap();
        if (map != null) {
            RTGeoPoint point = markerData.getPoint();
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            Marker singleMarker;
            BitmapDescriptor descriptor;
            if (markerData.getSelectedIcon() != null) {
                descriptor = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(markerData.getSelectedIcon()));
            } else {
                descriptor = BitmapDescriptorFactory.fromResource(markerData.getSelectedIconRes());
            }
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(descriptor);
            singleMarker = map.addMarker(markerOptions);

            singleMarker.setObject(markerData);
            return singleMarker;
        }
        return null;
    }

    public abstract void onAdapterInvalidated();

    public abstract void onAdapterChanged();

    public final OverlayListener getListener() {
        return this.listener;
    }

    /**
     * The old adapter is unregistered before the switch so it stops calling this overlay, and the
     * same observer instance is reused across adapters. Passing null detaches the old adapter
     * without registering anything.
     */
    public final void setAdapter(MarkerAdapter markerAdapter) {
        if (!(this.adapter == null || this.adapterObserver == null)) {
            this.adapter.unregisterObserver(this.adapterObserver);
        }
        this.adapter = markerAdapter;
        if (this.adapter != null) {
            if (this.adapterObserver == null) {
                this.adapterObserver = new AdapterObserver(this);
            }
            this.adapter.registerObserver(this.adapterObserver);
        }
    }

    public final void setListener(OverlayListener overlayListener) {
        this.listener = overlayListener;
    }

    public final void disable() {
        this.enabled = false;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void hide() {
        this.visible = false;
    }

    public final MarkerAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Returns null when nothing is selected. When something is selected, the adapter must be set,
     * because it builds the view.
     */
    public final View getView() {
        MarkerData selected = getSelected();
        return selected != null ? this.adapter.createView(selected) : null;
    }

    public final void enable() {
        this.enabled = true;
    }
}
