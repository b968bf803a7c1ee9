/*
 * Runnable that centers the map camera on one point, using the manager's map and its center
 * offsets.
 */
package com.lordatec.flynavi.view.marker;

import com.lordatec.flynavi.common.util.CameraUtils;
import com.lordatec.flynavi.model.RTGeoPoint;

final class CameraMoveTask implements Runnable {
    final RTGeoPoint point;
    final MapOverlayManager manager;

    CameraMoveTask(MapOverlayManager mapOverlayManager, RTGeoPoint rTGeoPoint) {
        this.manager = mapOverlayManager;
        this.point = rTGeoPoint;
    }

    @Override
    public final void run() {
        // The manager's map, centerX and centerY are read when run executes, not when the task is
        // built, so setter calls made in between still apply.
        CameraUtils.centerOn(this.manager.map, this.manager.centerX, this.manager.centerY, this.point);
    }
}
