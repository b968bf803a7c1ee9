/*
 * Operations a marker overlay offers: binding to an AMap, rebuilding or refreshing its markers,
 * testing membership, removing everything, and tracking one selected marker and its data.
 */
package com.lordatec.flynavi.view.marker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public interface MarkerLayer {

    void selectMarker(Marker marker);

    void bindMap(AMap map);

    void refreshMarker(int index);

    void setListener(MapOverlayManager listener);

    boolean containsMarker(Marker marker);

    void setMap(AMap map);

    void removeAll();

    AMap getMap();

    int getSelectedIndex();

    boolean hasSelection();

    void clearSelection();

    MarkerData getSelected();
}
