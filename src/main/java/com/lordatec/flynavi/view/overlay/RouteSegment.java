/*
 * Turns one route line into a GL vertex buffer of overlapping quads and draws it. The constructor
 * projects shape points to GL coordinates and drops points nearer than minDistance to the last
 * kept one. It then hands the kept positions to PathSimplifier.buildVertices. points keeps the
 * matching shape points so draw can read their passed state. drawPlain draws geometry only, using
 * whatever colour and texture state the caller set.
 */
package com.lordatec.flynavi.view.overlay;

import android.graphics.PointF;

import com.amap.api.maps.Projection;
import com.lordatec.flynavi.model.ShapePoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

final class RouteSegment {

	final RouteOverlay owner;
	List points = null;
	int count = 0;
	FloatBuffer vertexBuffer = null;
	FloatBuffer colorBuffer = null;

	RouteSegment(RouteOverlay owner, List shapePoints, float minDistance) {
		this.owner = owner;

		if (shapePoints != null) {
			int total = shapePoints.size() - 1;
			if (total >= 0) {
				int i;
				ShapePoint p = null;
				List resultDots = new ArrayList();
				List lines = new ArrayList();

				PointF center = null;
				PointF last = null;
				Projection projection = owner.map.getProjection();
				for (i = 0; i <= total; i++) {

					p = (ShapePoint) shapePoints.get(i);
					center = projection.toOpenGLLocation(p.toLatLng());

					if (last != null) {
						float dx = center.x - last.x;
						float dy = center.y - last.y;
						float distance = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));

						// skip points too close to the previous one, except the last and turn points
						if (distance < minDistance && i != total
								&& p.getRapType() != 1) {
							// Reusing last keeps distances measured from the last kept point, so a
							// run of tiny steps cannot slip through.
							center = last;
						} else {
							lines.add(p);
							resultDots.add(center);
						}
					} else {
						lines.add(p);
						resultDots.add(center);
					}

					last = center;
				}
				this.points = lines;

				float[] tempVertices = PathSimplifier.buildVertices(resultDots, minDistance);
				// Each group of 8 floats holds four x,y vertices.
				this.count = tempVertices.length / 8;

				ByteBuffer vbb = ByteBuffer.allocateDirect(tempVertices.length * 4);
				vbb.order(ByteOrder.nativeOrder());
				this.vertexBuffer = vbb.asFloatBuffer();
				this.vertexBuffer.put(tempVertices);
				this.vertexBuffer.position(0);

				vbb = ByteBuffer.allocateDirect(tempVertices.length * 4);
				vbb.order(ByteOrder.nativeOrder());
				this.colorBuffer = vbb.asFloatBuffer();
				// One copy of the blue sprite's texture coordinates per vertex group.
				for (i = 0; i < this.count; i++) {
					this.colorBuffer.put(owner.lineVertices);
				}
				this.colorBuffer.position(0);
			}
		}
	}

	void draw(GL10 gl) {
		gl.glPushMatrix();
		{
			gl.glColor4f(1.0f, 1.0f, 1.0f, 0.9f);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexBuffer);

			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.colorBuffer);

			SpriteTexture sprite = null;
			boolean passed = false;
			int index = 0;
			// Each pass draws four vertices starting two vertices further on, so neighbouring
			// quads share an edge.
			for (int j = 0; j < (this.count * 2 - 1); j++) {
				// The texture changes at j = 0, 5, 15, 25 and so on, each time reading the next
				// kept shape point.
				if (j == 0 || (j - 5) % 10 == 0) {
					passed = ((ShapePoint) this.points.get(index++)).isPassed();
					if (passed) {
						sprite = this.owner.graySprite;
					} else {
						sprite = this.owner.blueSprite;
					}
				}
				sprite.bind(gl);
				// the passed part is drawn only when flag 2 is set
				if (!passed || (this.owner.flags & 2) != 0) {
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, j * 2, 4);
				}
			}
		}
		gl.glPopMatrix();
	}

	void drawPlain(GL10 gl) {
		gl.glPushMatrix();
		{
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexBuffer);

			for (int j = 0; j < (this.count * 2 - 1); j++) {
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, j * 2, 4);
			}
		}
		gl.glPopMatrix();
	}

}
