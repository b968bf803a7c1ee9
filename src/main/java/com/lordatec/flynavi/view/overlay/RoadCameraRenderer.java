/*
 * GL layer that draws an icon for each road camera in a list, starting at firstIndex. Nothing is
 * drawn while hidden, when zoomed more than six levels out from the map's maximum, or when the
 * list is null or empty. Type 0 cameras get the limit icon and all others get the camera icon;
 * both are sized from the limit bitmap and share its texture coordinates. attach must run before
 * draw.
 */
package com.lordatec.flynavi.view.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RoadCamera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class RoadCameraRenderer implements GlLayer {

    private Context context = null;

    /**
     * 地图实例
     */
    private AMap map = null;

    private List cameras = null;
    /**
     * Entries before this position are skipped; the default of -1 skips none.
     */
    private int firstIndex = -1;
    
    private int limitWidth = 0;
    private int limitHeight = 0;
    
    private SpriteTexture limitIcon = null;
    private SpriteTexture cameraIcon = null;
    private FloatBuffer texCoords = null;
    
    private boolean visible = true;
    
    /**
     * Scratch array and direct native-order buffer of 8 floats, refilled for each camera.
     */
    private float[] vertices = new float[8];
    private FloatBuffer vertexBuffer = null;
    
    public RoadCameraRenderer(Context context) {
        this.context = context;
        Bitmap limitBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.road_camera_limit);
        limitWidth = limitBitmap.getWidth();
        limitHeight = limitBitmap.getHeight();
        limitIcon = new SpriteTexture(limitBitmap);
        texCoords = limitIcon.getTexCoordBuffer();
        Bitmap cameraBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.road_camera);
        cameraIcon = new SpriteTexture(cameraBitmap);
        
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
    }


        
    @Override
    public final void release() {
        this.context = null;
        this.map = null;
    }

    public final void setFirstIndex(int i) {
        this.firstIndex = i;
    }
    
    @Override
    public final void attach(MapView view) {
        this.map = view.getMap();
    }

    public final void setCameras(List list) {
        this.cameras = list;
    }

    @Override
    public final void draw(GL10 gl) {
        if (!visible) {
            return;
        }
        CameraPosition position = map.getCameraPosition();
        // With a maximum zoom of 20, for example, nothing is drawn below zoom 14.
        if (position.zoom < map.getMaxZoomLevel() - 6) {
            return;
        }
        // The list and index are read once, so a setCameras or setFirstIndex call in the middle of
        // a frame cannot switch them partway through; the list's contents are not copied.
        List routeCameras = this.cameras;
        int firstIndex = this.firstIndex;
        if (routeCameras == null || routeCameras.isEmpty()) {
            return;
        }
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1, 1, 1, 1);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        int index = 0;
        for (Iterator iterator = routeCameras.iterator(); iterator.hasNext();) {
            RoadCamera camera = (RoadCamera) iterator.next();
            // 跳过起始索引之前的电子眼
            if (index++ < firstIndex || camera == null) {
                continue;
            }
            Projection projection = map.getProjection();
            PointF point = projection.toOpenGLLocation(new LatLng(camera
                    .getLatitude(), camera.getLongitude()));
            gl.glPushMatrix();
            gl.glTranslatef(point.x, point.y, 0);
            CameraPosition cameraPosition = map.getCameraPosition();
            // Only the bearing is applied; unlike the endpoint icons, these icons are not tilted.
            gl.glRotatef(cameraPosition.bearing, 0, 0, 1);
            float width = projection.toOpenGLWidth(limitWidth);
            float height = projection.toOpenGLWidth(this.limitHeight);
            // One corner of the quad sits on the camera point, and the quad extends width along x
            // and -height along y, so the icon lies to one side of the point instead of centered
            // on it.
            vertices[0] = 0;
            vertices[1] = 0;
            vertices[2] = 0;
            vertices[3] = -height;
            vertices[4] = width;
            vertices[5] = 0;
            vertices[6] = width;
            vertices[7] = -height;
            vertexBuffer.put(vertices, 0, vertices.length);
            vertexBuffer.position(0);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
            if (camera.getType() == 0) {
                limitIcon.bind(gl);
            } else {
                cameraIcon.bind(gl);
            }
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            gl.glPopMatrix();
        }
        // These undo the enables above; the early returns come before anything was enabled, so
        // they have nothing to undo.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    /**
     * @param visible the visible to set
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
