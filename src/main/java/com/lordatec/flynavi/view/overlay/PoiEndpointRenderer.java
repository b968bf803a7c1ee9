/*
 * Abstract GL layer that draws a start icon and an end icon at the points its subclasses supply,
 * skipping either one when its POI is null. Each draw turns on texturing and alpha blending, lets
 * the subclass prepare, then draws each icon as a textured quad. The quad is sized from the start
 * bitmap at 80 percent and turned with the camera's bearing and tilt. attach must run before draw,
 * because draw reads the map.
 */
package com.lordatec.flynavi.view.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class PoiEndpointRenderer implements GlLayer {

    protected Context context = null;

    /**
     * MapView实例
     */
    protected MapView mapView = null;
    /**
     * 地图实例
     */
    protected AMap map = null;

    /**
     * Start bitmap size scaled by 0.8 and truncated; a 50 by 60 bitmap gives 40 by 48.
     */
    private int iconWidth = 0;
    private int iconHeight = 0;
    
    /**
     * Texture coordinates taken from the start icon and used for the end icon as well.
     */
    private FloatBuffer texCoords = null;
    private SpriteTexture startIcon = null;
    private SpriteTexture endIcon = null;
    
    /**
     * Scratch array and direct native-order buffer of 8 floats (32 bytes), reused for every icon.
     */
    private float[] vertices = new float[8];
    private FloatBuffer vertexBuffer = null;
    
    public PoiEndpointRenderer(Context context) {
        this.context = context;
        
        this.startIcon = new SpriteTexture(BitmapFactory.decodeResource(
                context.getResources(), R.drawable.global_start_point));
        this.endIcon = new SpriteTexture(BitmapFactory.decodeResource(context.getResources(), R.drawable.global_end_point));
        this.texCoords = startIcon.getTexCoordBuffer();
        this.iconWidth =(int) (startIcon.getWidth() * 0.8);
        this.iconHeight = (int)(startIcon.getHeight() * 0.8);
        
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
    }
    
    protected abstract void prepare(GL10 gl);

    /**
     * Draws one quad whose bottom edge is centered on screenLocation, spanning x from -width to
     * width and y from 0 to height. The strip order top-left, bottom-left, top-right, bottom-right
     * gives two triangles that cover it.
     */
    private void drawIcon(GL10 gl , CameraPosition camera, PointF screenLocation, float width, float height, SpriteTexture icon) {
        gl.glPushMatrix();
        gl.glTranslatef(screenLocation.x, screenLocation.y, 0);
        gl.glRotatef(camera.bearing, 0, 0, 1);
        gl.glRotatef(-camera.tilt, 1, 0, 0);
        vertices[0] = -width;
        vertices[1] = height;
        vertices[2] = -width;
        vertices[3] = -0.0f;
        vertices[4] = width;
        vertices[5] = height;
        vertices[6] = width;
        vertices[7] = -0.0f;
        vertexBuffer.put(vertices, 0, vertices.length);
        vertexBuffer.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
        gl.glColor4f(1, 1, 1, 1);
        icon.bind(gl);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
    }
    
    /**
     * Helper for subclasses that decodes a drawable into a texture.
     */
    protected final SpriteTexture loadIcon(int resId) {
        return new SpriteTexture(BitmapFactory.decodeResource(this.context.getResources(), resId));
    }
    
    protected abstract Poi getEndPoi();

    protected abstract Poi getStartPoi();
            
    @Override
    public final void release() {
        this.context = null;
        this.mapView = null;
        this.map = null;
    }

    @Override
    public final void attach(MapView view) {
        this.mapView = view;
        this.map = view.getMap();
    }

    @Override
    public final void draw(GL10 gl) {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1, 1, 1, 1);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        
        // prepare runs with texturing, blending and both client arrays already enabled, before any
        // icon is drawn.
        prepare(gl);
        
        Projection projection = map.getProjection();
        // The width is halved because the quad spans -width to +width: a 40 px icon gives halves
        // of 20 px. The height goes through the width conversion and is used whole.
        float width = projection.toOpenGLWidth(iconWidth >> 1);
        float height = projection.toOpenGLWidth(this.iconHeight);
        
        CameraPosition camera = map.getCameraPosition();
        
        Poi lastPosition = getStartPoi();
        if (lastPosition != null) {

            drawIcon(gl, camera, projection.toOpenGLLocation(lastPosition.toLatLng()), width, height, this.startIcon);
        }
        Poi endPosition = getEndPoi();
        if (endPosition != null) {
            drawIcon(gl, camera, projection.toOpenGLLocation(endPosition.toLatLng()), width, height, this.endIcon);
        }
        
        // These states are turned off again so later layers do not draw with texturing or blending
        // left on.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }
}
