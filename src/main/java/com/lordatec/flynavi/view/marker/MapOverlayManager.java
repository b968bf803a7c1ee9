/*
 * Coordinates everything drawn on one AMap view: a list of marker overlays, a single
 * MarkerController for a tapped or geocoded point with its detail view, and a GL layer manager for
 * custom rendering. bindMapView must run first, because it sets the map and renderer that most
 * other methods use, and it rebinds overlays added earlier. Marker taps enter through
 * onMarkerClick, which moves the selection into the overlay that owns the marker. dismissView and
 * reset clear selections and notify listeners. Camera helpers center or zoom using the stored
 * padding and center offsets.
 */
package com.lordatec.flynavi.view.marker;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.lordatec.flynavi.common.util.CameraUtils;
import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.view.overlay.GlLayer;
import com.lordatec.flynavi.view.overlay.GlLayerManager;
import com.lordatec.flynavi.view.overlay.LocationOverlay;
import com.lordatec.flynavi.view.overlay.TrafficRouteOverlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MapOverlayManager {
    /**
     * Raw list of MarkerOverlay instances in insertion order; the click and dismiss loops visit
     * them in this order.
     */
    private List overlays = new ArrayList();
    private Context context;
    /**
     * Null until showView runs; methods that go through the controller do nothing while it is
     * null.
     */
    private MarkerController controller;
    private MapView mapView;
    AMap map;
    private MarkerControllerListener markerListener;
    private OverlayManagerListener overlayListener;
    private GlLayerManager renderer = null;
    private int paddingX;
    private int paddingY;
    /**
     * Screen offsets passed to CameraUtils.centerOn. They are package-visible so CameraMoveTask
     * can read them.
     */
    int centerX;
    int centerY;
    private LocationOverlay poiAdapter;
    private TrafficRouteOverlay detailAdapter;

    public MapOverlayManager(Context context) {
        this.context = context;
    }

    /**
     * The controller is dropped before dismissView, so dismissView only clears overlay selections
     * and reports onDismissed.
     */
    public final void reset() {
        if (controller != null) {
            controller.clear();
            controller = null;
        }
        dismissView();
    }

    /**
     * Changes only the zoom level, which CameraUtils computes from the four coordinates and the
     * current padding; the camera center stays where it is.
     */
    public final void zoomToBounds(double d, double d2, double d3, double d4) {
        this.map.animateCamera(CameraUpdateFactory.zoomTo(CameraUtils.getZoomLevel(this.map, this.paddingX, this.paddingY, d, d2, d3, d4)));
    }

    public final void setCenterX(int i) {
        centerX = i;
    }

    public final void setPadding(int i, int i2) {
        this.paddingX = i;
        this.paddingY = i2;
    }

    /**
     * Replaces any current controller with a new one bound to the view, the map and the marker
     * listener. The listener is handed over at this point, so a setMarkerListener call afterwards
     * reaches only the next controller.
     */
    public final void showView(View view) {
        if (this.controller != null) {
            this.controller.dismiss();
            this.controller.clear();
        }
        this.controller = new MarkerController(this.context, this);
        this.controller.setView(view);
        this.controller.setMap(this.map);
        this.controller.setListener(this.markerListener);
    }

    /**
     * Overlays added before a map existed received a null map in addOverlay, so the loop binds
     * each of them to the new map.
     */
    public final void bindMapView(MapView mapView) {
        this.mapView = mapView;
        this.renderer = new GlLayerManager(this.mapView);
        this.map = this.mapView.getMap();
        this.map.setCustomRenderer(this.renderer);
        for (MarkerOverlay markerOverlay : (List<MarkerOverlay>) this.overlays) {
            markerOverlay.bindMap(this.map);
        }
    }

    public final void updatePoi(Poi poi) {
        if (this.controller != null) {
            this.controller.showPoi(poi);
        }
    }

    /**
     * Does nothing until showView has created a controller. Otherwise it starts reverse geocoding
     * for the point and clears every overlay selection, calling onCleared on each listener.
     */
    public final void showPoint(RTGeoPoint rTGeoPoint) {
        if (this.controller != null) {
            this.controller.startGeocode(rTGeoPoint);
            for (MarkerOverlay markerOverlay : (List<MarkerOverlay>) this.overlays) {
                if (markerOverlay.hasSelection()) {
                    OverlayListener listener = markerOverlay.getListener();
                    if (listener != null) {
                        listener.onCleared();
                    }
                    markerOverlay.clearSelection();
                }
            }
        }
    }

    /**
     * renderer is created in bindMapView, so this method and removeRenderer need the map view
     * bound first.
     */
    public final void addRenderer(GlLayer r) {
        renderer.addLayer(r);
    }

    public final void zoomToFit(List list) {
        AMap aMap = this.map;
        // A null, empty or single-point list leaves the camera unchanged. With two or more points,
        // the bounds from GeoUtils feed the same zoom calculation that zoomToBounds uses.
        if (list != null && list.size() > 1) {
            double[] bounds = GeoUtils.getBounds(list);
            aMap.animateCamera(CameraUpdateFactory.zoomTo(CameraUtils.getZoomLevel(aMap, this.paddingX, this.paddingY, bounds[2], bounds[0], bounds[3], bounds[1])));
        }
    }

    /**
     * Returns false for markers without MarkerData attached, leaving the event to the map.
     * Otherwise it handles the tap and returns true.
     */
    public final boolean onMarkerClick(Marker marker) {
        boolean consumed;
        Object object = marker.getObject();
        if (object == null || !(object instanceof MarkerData)) {
            consumed = false;
        } else {
            // The controller's marker is dismissed only when some other marker is tapped; tapping
            // that marker again keeps it.
            if (this.controller != null && this.controller.hasMarker() && !this.controller.isOwnMarker(marker)) {
                this.controller.dismiss();
            }
            // In each pass the overlay's selection is cleared before containsMarker is checked.
            // The owning overlay is therefore cleared and then reselected, and its listener sees
            // onCleared followed by onItemSelected.
            for (MarkerOverlay markerOverlay : (List<MarkerOverlay>) this.overlays) {
                if (markerOverlay.hasSelection()) {
                    OverlayListener listener = markerOverlay.getListener();
                    if (listener != null) {
                        listener.onCleared();
                    }
                    markerOverlay.clearSelection();
                }
                if (markerOverlay.containsMarker(marker)) {
                    markerOverlay.selectMarker(marker);
                    OverlayListener listener2 = markerOverlay.getListener();
                    if (listener2 != null) {
                        marker.getObject();
                        listener2.onItemSelected(markerOverlay.getSelectedIndex());
                    }
                    if (this.overlayListener != null) {
                        this.overlayListener.onOverlaySelected(markerOverlay);
                    }
                }
            }
            consumed = true;
        }
        return consumed;
    }

    /**
     * Walks all overlays and remembers the last disabled one. If a disabled overlay still has a
     * selection, the loop stops and nothing is dismissed. Otherwise dismissView runs and marker 0
     * of the remembered overlay is refreshed. Example: overlay A is enabled and overlay B is
     * disabled with no selection, which leads to dismissView and then B.refreshMarker(0).
     */
    public final void dismissTopOverlay() {
        MarkerOverlay markerOverlay = null;
        Iterator it = this.overlays.iterator();
        boolean noSelection = true;
        while (it.hasNext()) {
            MarkerOverlay markerOverlay2 = (MarkerOverlay) it.next();
            if (!markerOverlay2.isEnabled()) {
                // a disabled overlay that still shows a selection keeps the view open
                if (markerOverlay2.hasSelection()) {
                    noSelection = false;
                    break;
                }
                markerOverlay = markerOverlay2;
            }
        }
        if (noSelection) {
            dismissView();
            if (markerOverlay != null && !markerOverlay.hasSelection()) {
                markerOverlay.refreshMarker(0);
            }
        }
    }

    public final void setCenterY(int i) {
        this.centerY = i;
    }

    /**
     * With a controller, the view is dismissed and the point is geocoded; the placeholder marker's
     * showMarker call then centers the camera. Without a controller, the camera just centers on
     * the point.
     */
    public final void moveTo(RTGeoPoint rTGeoPoint) {
        if (this.controller != null) {
            dismissView();
            this.controller.startGeocode(rTGeoPoint);
            return;
        }
        CameraUtils.centerOn(this.map, this.centerX, this.centerY, rTGeoPoint);
    }

    public final void removeRenderer(GlLayer r) {
        renderer.removeLayer(r);
    }

    public final void setOverlayManagerListener(OverlayManagerListener overlayManagerListener) {
        this.overlayListener = overlayManagerListener;
    }

    /**
     * Removes the controller's marker through controller.dismiss, which also cancels a pending
     * geocode. It then clears each selected overlay, calling onCleared first, and finishes with
     * onDismissed when a manager listener is set.
     */
    public final void dismissView() {
        Log.i("flyShare","----------dismissView");
        if (this.controller != null && this.controller.hasMarker()) {
            this.controller.dismiss();
        }
        for (MarkerOverlay markerOverlay : (List<MarkerOverlay>) this.overlays) {
            if (markerOverlay.hasSelection()) {
                OverlayListener listener = markerOverlay.getListener();
                if (listener != null) {
                    listener.onCleared();
                }
                markerOverlay.clearSelection();
            }
        }
        if (this.overlayListener != null) {
            this.overlayListener.onDismissed();
        }
    }

    public final void centerOn(RTGeoPoint rTGeoPoint) {
        CameraUtils.centerOn(this.map, this.centerX, this.centerY, rTGeoPoint);
    }

    /**
     * Creates one LocationOverlay lazily and hands it to the renderer on each call.
     * removePoiAdapter detaches it and forgets it, so the next call builds a fresh one.
     */
    public final LocationOverlay getPoiAdapter() {
        if (this.poiAdapter == null) {
            this.poiAdapter = new LocationOverlay(this.context);
        }
        renderer.addLayer(this.poiAdapter);
        return this.poiAdapter;
    }

    public final void setMarkerListener(MarkerControllerListener markerControllerListener) {
        this.markerListener = markerControllerListener;
    }

    /**
     * Same lazy pattern as getPoiAdapter, here for the TrafficRouteOverlay that
     * removeDetailAdapter detaches.
     */
    public final TrafficRouteOverlay getDetailAdapter() {
        if (this.detailAdapter == null) {
            this.detailAdapter = new TrafficRouteOverlay(this.context);
        }
        renderer.addLayer(this.detailAdapter);
        return this.detailAdapter;
    }

    public final void postCenter(RTGeoPoint rTGeoPoint) {
        // Posting to the main looper runs the camera move on the main thread 800 ms later,
        // whichever thread calls this method.
        new Handler(this.context.getMainLooper()).postDelayed(new CameraMoveTask(this, rTGeoPoint), 800);
    }

    public final void removePoiAdapter() {
        if (this.poiAdapter != null) {
            renderer.removeLayer(this.poiAdapter);
            this.poiAdapter = null;
        }
    }

    public final void removeDetailAdapter() {
        if (this.detailAdapter != null) {
            renderer.removeLayer(this.detailAdapter);
            this.detailAdapter = null;
        }
    }

    /**
     * The overlay takes the current map, which is null before bindMapView; bindMapView binds it
     * later.
     */
    public final void addOverlay(MarkerOverlay markerOverlay) {
        markerOverlay.setMap(this.map);
        markerOverlay.setListener(this);
        this.overlays.add(markerOverlay);
    }

    /**
     * The removed layer's markers are taken off through removeAll. Unlike in dismissView, the
     * remaining overlays lose their selection without any onCleared callback.
     */
    public final void removeOverlay(MarkerLayer markerLayer) {
        this.overlays.remove(markerLayer);
        markerLayer.removeAll();
        for (MarkerOverlay markerOverlay : (List<MarkerOverlay>) this.overlays) {
            markerOverlay.clearSelection();
        }
        if (this.overlayListener != null) {
            this.overlayListener.onDismissed();
        }
    }

    /**
     * Unlike getDetailAdapter, this never creates or attaches the overlay; it returns null when
     * none exists.
     */
    public final TrafficRouteOverlay getDetailAdapterIfPresent() {
        return this.detailAdapter;
    }

    public final float getMinZoom() {
        return this.map.getMinZoomLevel();
    }

    public final void deselectPoi(Poi poi) {
        dismissView();
    }
}
