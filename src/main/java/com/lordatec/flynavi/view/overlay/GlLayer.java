/*
 * Contract for OpenGL map layers: attached to a MapView, drawn each frame, released on removal.
 */
package com.lordatec.flynavi.view.overlay;

import com.amap.api.maps.MapView;

import javax.microedition.khronos.opengles.GL10;

public interface GlLayer {

    /**
     * 释放所有的资源
     */
    void release();
    
    void attach(MapView mapView);

    void draw(GL10 gl);
}
