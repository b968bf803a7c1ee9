/*
 * Projects a route's shape points to GL coordinates once, at construction, and keeps the wide-line
 * vertices and texture coordinates in direct buffers. draw then binds, stretch by stretch and
 * joint by joint, the sprite that TrafficRouteOverlay picks for the point's traffic type.
 */
package com.lordatec.flynavi.view.overlay;

import com.amap.api.maps.Projection;
import com.lordatec.flynavi.model.ShapePoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * One route line as a wide GL line; each stretch takes the colour of the traffic state at its
 * start point.
 */
final class TrafficSegment {

	final TrafficRouteOverlay owner;
	private final List points;
	private final int count;
	private final FloatBuffer vertexBuffer;
	private final FloatBuffer texCoordBuffer;

	TrafficSegment(TrafficRouteOverlay owner, List shapePoints, float width) {
		this.owner = owner;
		this.points = shapePoints;
		Projection projection = owner.map.getProjection();
		List glPoints = new ArrayList();
		for (Object point : shapePoints) {
			glPoints.add(projection.toOpenGLLocation(((ShapePoint) point).toLatLng()));
		}
		float[] vertices = PathSimplifier.buildVertices(glPoints, width);
		// There is one quad per segment, so count is one less than the number of shape points.
		this.count = vertices.length / 8;
		this.vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.vertexBuffer.put(vertices);
		this.vertexBuffer.position(0);
		this.texCoordBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for (int i = 0; i < this.count; i++) {
			// Each put must add eight floats, one set per quad, or the buffer, which is sized to
			// match the vertices, overflows.
			this.texCoordBuffer.put(owner.vertices2);
		}
		this.texCoordBuffer.position(0);
	}

	/** main selects the plain sprites of the route in front, otherwise the outlined ones. */
	void draw(GL10 gl, boolean main) {
		// Opaque white leaves the sprite's own colours unchanged.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuffer);
		// Even quads are the stretches, odd ones the joints after them.
		for (int j = 0; j < this.count * 2 - 1; j++) {
			// Stretch i and the joint after it both use point i's type. With 3 points, j runs from
			// 0 to 2 and draws from vertices 0, 2 and 4. A missing sprite leaves that piece
			// undrawn.
			SpriteTexture sprite = owner.getLineSprite(main, ((ShapePoint) this.points.get(j / 2)).getTmcType());
			if (sprite != null) {
				sprite.bind(gl);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, j * 2, 4);
			}
		}
	}
}
