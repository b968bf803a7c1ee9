/*
 * Draws the current position icon and an optional direction arrow as textured quads in the map's
 * OpenGL frame. setLocation keeps the previous location and calls runOnDrawFrame when a map is
 * attached. draw then picks the location to render: the newest one, or, with followNearest set,
 * whichever of the last two is nearer the camera target. It projects that location to GL
 * coordinates and draws the arrow before the icon, so the icon lies on top. attach must run before
 * draw, which reads the map directly.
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
import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RTLocation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class LocationOverlay implements GlLayer {

	private Context context = null;

	private AMap map = null;

	/**
	 * Previous value of location, kept only so draw can compare the last two fixes when
	 * followNearest is set.
	 */
	private RTLocation lastLocation = null;
	private RTLocation location = null;

	/**
	 * Half extents in pixels: draw places the corners at plus and minus toOpenGLWidth of these, so
	 * the icon covers 60 by 60 pixels and the arrow 140 by 140.
	 */
	private int iconWidth = 0;
	private int iconHeight = 0;
	private SpriteTexture locationSprite = null;
	private FloatBuffer locationTexCoords = null;
	/**
	 * Four x,y corners in triangle-strip order: top-left, bottom-left, top-right, bottom-right.
	 */
	private float[] locationVertices = new float[8];
	private FloatBuffer locationVertexBuffer = null;

	private float[] arrowVertices = new float[8];
	private FloatBuffer arrowVertexBuffer = null;
	private int arrowWidth = 0;
	private int arrowHeight = 0;
	private SpriteTexture arrowSprite = null;
	private FloatBuffer arrowTexCoords = null;

	private boolean followNearest = false;

	private boolean arrowEnabled = false;

	public LocationOverlay(Context context) {
		this.context = context;

		Bitmap bitmap;

		bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_location);
		iconWidth = 30;
		iconHeight = 30;
		locationSprite = new SpriteTexture(bitmap);
		locationTexCoords = locationSprite.getTexCoordBuffer();
		// GL pointer calls read from direct, native-ordered buffers; 8 floats times 4 bytes gives
		// 32 bytes.
		ByteBuffer vbb = ByteBuffer.allocateDirect(locationVertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		locationVertexBuffer = vbb.asFloatBuffer();

		bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.indicate_to_end);
		arrowWidth = 70;
		arrowHeight = 70;
		arrowSprite = new SpriteTexture(bitmap);
		arrowTexCoords = arrowSprite.getTexCoordBuffer();
		vbb = ByteBuffer.allocateDirect(arrowVertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		arrowVertexBuffer = vbb.asFloatBuffer();
	}

	@Override
	public final void release() {
		// Only the two references are dropped; sprites and buffers stay, and attach must run again
		// before the next draw.
		this.context = null;
		this.map = null;
	}

	@Override
	public final void attach(MapView view) {
		map = view.getMap();
	}

	public final void setLocation(RTLocation location) {
		// The old value moves to lastLocation before the new one is stored, so after two calls
		// both fixes are available to draw.
		lastLocation = this.location;
		this.location = location;
		if (this.map != null) {
			this.map.runOnDrawFrame();
		}
	}

	@Override
	public final void draw(GL10 gl) {
		// Every capability and client state enabled here is disabled again at the end of draw.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// A local copy lets the nearer-fix choice swap in lastLocation without changing the field.
		RTLocation location = this.location;
		CameraPosition position = this.map.getCameraPosition();
		LatLng target = position.target;
		// keep whichever of the last two locations is closer to the camera target
		if (this.followNearest && location != null && this.lastLocation != null) {
			// Example: if the new fix is 120 m from the target and the previous one is 40 m away,
			// the previous fix is drawn; on equal distances the new one stays.
			if (GeoUtils.getDistanceMeters(this.location.getLongitude(), this.location.getLatitude(),
					target.longitude, target.latitude) > GeoUtils.getDistanceMeters(
					this.lastLocation.getLongitude(), this.lastLocation.getLatitude(), target.longitude,
					target.latitude)) {
				location = this.lastLocation;
			}
		}

		// The arrow is rotated by getEndBearing, while the icon below uses getBearing.
		if (this.arrowEnabled && location != null) {
			Projection projection = this.map.getProjection();
			PointF center = projection.toOpenGLLocation(location.toLatLng());
			gl.glPushMatrix();
			{
				gl.glTranslatef(center.x, center.y, 0);
				gl.glRotatef(location.getEndBearing(), 0, 0, 1);

				float h = projection.toOpenGLWidth(this.arrowWidth);
				// Both axes use toOpenGLWidth, so a square pixel size stays square in GL units.
				float v = projection.toOpenGLWidth(this.arrowHeight);

				this.arrowVertices[0] = -h;
				this.arrowVertices[1] = v;
				this.arrowVertices[2] = -h;
				this.arrowVertices[3] = -v;
				this.arrowVertices[4] = h;
				this.arrowVertices[5] = v;
				this.arrowVertices[6] = h;
				this.arrowVertices[7] = -v;
				// put advances the buffer position to 8; rewinding to 0 makes GL read the corners
				// from the start.
				this.arrowVertexBuffer.put(this.arrowVertices, 0, this.arrowVertices.length);
				this.arrowVertexBuffer.position(0);
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.arrowVertexBuffer);

				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.arrowTexCoords);

				this.arrowSprite.bind(gl);
				// Four strip vertices form the two triangles of the quad.
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			gl.glPopMatrix();
		}

		if (location != null) {
			Projection projection = this.map.getProjection();
			PointF center = projection.toOpenGLLocation(location.toLatLng());
			gl.glPushMatrix();
			{
				gl.glTranslatef(center.x, center.y, 0);
				gl.glRotatef(location.getBearing(), 0, 0, 1);

				float h = projection.toOpenGLWidth(this.iconWidth);
				float v = projection.toOpenGLWidth(this.iconHeight);

				this.locationVertices[0] = -h;
				this.locationVertices[1] = v;
				this.locationVertices[2] = -h;
				this.locationVertices[3] = -v;
				this.locationVertices[4] = h;
				this.locationVertices[5] = v;
				this.locationVertices[6] = h;
				this.locationVertices[7] = -v;
				this.locationVertexBuffer.put(this.locationVertices, 0, this.locationVertices.length);
				this.locationVertexBuffer.position(0);
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.locationVertexBuffer);

				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.locationTexCoords);

				this.locationSprite.bind(gl);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			gl.glPopMatrix();
		}

		// Client states and capabilities are turned off in reverse order of enabling.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Takes effect on the next draw; it only matters once two locations have been set.
	 */
	public final void setFollowNearest(boolean followNearest) {
		this.followNearest = followNearest;
	}

	/**
	 * There is no matching disable in this class, so the arrow stays on once enabled.
	 */
	public final void enableArrow() {
		this.arrowEnabled = true;
	}

}
