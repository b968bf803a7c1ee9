/*
 * Map custom renderer that draws its GlLayer list each frame, in the order the layers were added.
 * Adding a layer attaches it and removing one releases it, and both then call runOnDrawFrame. Both
 * share a lock with onDrawFrame, so the list never changes during a draw.
 */
package com.lordatec.flynavi.view.overlay;

import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.MapView;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GlLayerManager implements CustomRenderer {

    private MapView mapView = null;
    private ArrayList layers = null;
    
    public GlLayerManager(MapView mapView) {
        this.mapView = mapView;
        this.layers = new ArrayList();
    }
    
    @Override
    public final void OnMapReferencechanged() {
    };
    
    public final synchronized void addLayer(GlLayer layer) {
        if (layer != null) {
            layer.attach(mapView);
            this.layers.add(layer);
            mapView.getMap().runOnDrawFrame();
        }
    }
    
    public final synchronized void removeLayer(GlLayer layer) {
        if (layer != null) {
            this.layers.remove(layer);
            // The layer is released only after it leaves the list, so it is never drawn in a
            // released state.
            layer.release();
            mapView.getMap().runOnDrawFrame();
        }
    }
    
    @Override
    public final synchronized void onDrawFrame(GL10 gl) {
        gl.glPushMatrix();
        for (Iterator iterator = this.layers.iterator(); iterator.hasNext();) {
            GlLayer layer = (GlLayer) iterator.next();
            layer.draw(gl);
        }
        gl.glPopMatrix();
    };

    @Override
    public final void onSurfaceChanged(GL10 gl, int w, int h) {
        
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        
    }
}
