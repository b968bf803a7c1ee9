/*
 * Renders a navigation route in several parts. Route lines are textured blue or gray by whether
 * each shape point is passed. Traffic (TMC) markers are placed at fixed distances along the lines.
 * When zoomed in, an orange guidance stretch ahead of the progress ends in an arrow head, and the
 * start and end POIs are handed to the base class. The flags bit mask switches each part on or
 * off; setProgress clears bit 4 and clearProgress sets it. prepare does the route drawing for each
 * frame: it marks passed points, inserts one progress point, builds a RouteSegment per line, then
 * draws markers and the arrow.
 */
package com.lordatec.flynavi.view.overlay;

import android.content.Context;
import android.graphics.PointF;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.lordatec.flynavi.common.map.ZoomScale;
import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.common.util.ShapeInterpolator;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviProgress;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.ShapePoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class RouteOverlay extends PoiEndpointRenderer {

	private Poi startPoi = null;

	private Poi endPoi = null;

	private NaviRoute route = null;

	private NaviProgress progress = null;

	/*
	 * Bits: 1 TMC markers, 2 draw passed part, 4 whole route passed, 8 route,
	 * 16 direction arrow, 32 start poi, 64 end poi.
	 */
	int flags = 123;

	/**
	 * Holds the blue sprite's texture coordinates; RouteSegment copies them once per quad, and it
	 * also reads the two sprites and flags, hence package visibility.
	 */
	float[] lineVertices = null;
	SpriteTexture blueSprite = null;
	SpriteTexture graySprite = null;
	/**
	 * Half width in pixels of a TMC marker quad across the line.
	 */
	private int lineWidth = 0;
	private int tmcWidth = 0;
	private SpriteTexture tmcGraySprite = null;
	private SpriteTexture tmcGreenSprite = null;
	private SpriteTexture tmcYellowSprite = null;
	private SpriteTexture tmcRedSprite = null;
	private FloatBuffer tmcTexCoords = null;
	private float[] quadVertices = new float[8];
	private FloatBuffer quadVertexBuffer = null;
	/**
	 * Three x,y pairs for the arrow-head triangle.
	 */
	private float[] arrowVertices = new float[3 * 2];
	private FloatBuffer arrowVertexBuffer = null;

	public RouteOverlay(Context context) {
		super(context);
		this.blueSprite = this.loadIcon(R.drawable.route_line_blue);
		this.graySprite = this.loadIcon(R.drawable.route_line_gray);
		this.lineVertices = this.blueSprite.getTexCoords();
		this.tmcGraySprite = this.loadIcon(R.drawable.route_tmc_gray);
		this.tmcGreenSprite = this.loadIcon(R.drawable.route_tmc_green);
		this.tmcYellowSprite = this.loadIcon(R.drawable.route_tmc_yellow);
		this.tmcRedSprite = this.loadIcon(R.drawable.route_tmc_red);

		this.lineWidth = 14;
		// Keeps the marker sprite's aspect ratio; for a 28 by 56 sprite, 14 / 28 * 56 gives 28.
		// The float division avoids truncating 14 / 28 to zero.
		this.tmcWidth = (int) ((float) this.lineWidth / this.tmcGraySprite.getWidth()
				* this.tmcGraySprite.getHeight());
		this.tmcTexCoords = this.tmcGraySprite.getTexCoordBuffer();
		ByteBuffer vbb = ByteBuffer.allocateDirect(this.quadVertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		this.quadVertexBuffer = vbb.asFloatBuffer();
		vbb = ByteBuffer.allocateDirect(this.arrowVertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		this.arrowVertexBuffer = vbb.asFloatBuffer();
	}

	// Places marker points along each line at grid steps of the remaining distance.
	private static List splitByZoom(List routeLines, int zoomLevel) {
		int size = routeLines.size();
		if (size > 0) {
			List result = new ArrayList();
			// Marker spacing is four times the distance ZoomScale gives for the current integer
			// zoom.
			int gridSize = ZoomScale.toMeters(zoomLevel) * 4;

			List list;
			List resultList;
			int n;

			ShapePoint current;
			ShapePoint previous;

			int length;

			int startDisFactor;
			int endDisFactor;
			int typeF;
			int startIdx;
			int endIdx;
			int steps;
			int distance;
			int bearing = 0;

			ShapePoint dupPoint;

			for (int i = 0; i < size; i++) {
				list = (List) routeLines.get(i);
				if (list != null && list.size() > 0) {
					resultList = new ArrayList();
					startIdx = 0;
					length = list.size();
					typeF = 0;
					previous = null;
					for (n = 0; n < length; n++) {
						current = (ShapePoint) list.get(n);
						if (previous != null) {
							bearing = GeoUtils.getBearing(previous.getLongitude(), previous.getLatitude(),
									current.getLongitude(), current.getLatitude());
						}

						// The remainder is zero exactly when the point lies on a grid boundary;
						// the quotient is its grid index.
						startDisFactor = current.getRemainDistance() % gridSize;
						endDisFactor = current.getRemainDistance() / gridSize;
						if (n == 0) {
							// The first point is kept only if it lies on a boundary and its rap
							// type is not 2.
							if (startDisFactor == 0 && current.getRapType() != 2) {
								resultList.add(current);
							}
						} else {
							endIdx = previous.getRemainDistance() - current.getRemainDistance();
							// steps counts the boundaries crossed between previous and current; a
							// boundary exactly at current is left for the next pair or the
							// end-point check.
							steps = startIdx - endDisFactor;
							for (int j = 0; j < steps; j++) {
								// With remainder zero, the first boundary is previous itself, so
								// the real point is used instead of an interpolated copy.
								if (j == 0 && typeF == 0) {
									previous.setBearing(bearing);
									resultList.add(previous);
								} else {
									// The j-th boundary lies typeF plus j grid steps past
									// previous, because previous sits typeF metres above its
									// boundary.
									distance = gridSize * j + typeF;
									dupPoint = ShapeInterpolator.interpolate(previous, current, distance,
											endIdx, previous.getRemainDistance() - distance);
									dupPoint.setBearing(bearing);
									dupPoint.setPassed(previous.isPassed());
									resultList.add(dupPoint);
								}
							}
							// The last point is added only when it sits on a boundary and its rap
							// type is not 3.
							if (n == (list.size() - 1) && startDisFactor == 0 && current.getRapType() != 3) {
								resultList.add(current);
							}
						}

						previous = current;
						// Carry this point's remainder and index forward as the previous values
						// for the next pair.
						typeF = startDisFactor;
						startIdx = endDisFactor;
					}
					result.add(resultList);
				}
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * One quad size is computed per call and shared by all markers. Passed points are skipped.
	 * Each remaining marker is translated to its point, rotated to its bearing and textured by TMC
	 * type: 0 gray, 1 green, 2 yellow, 3 red. Reassigning list is harmless because itRouteLine
	 * already holds the outer list.
	 */
	private void drawTmcArrows(List list, GL10 gl) {
		Projection projection = this.map.getProjection();
		float h = projection.toOpenGLWidth(this.lineWidth);
		float v = projection.toOpenGLWidth(this.tmcWidth);
		this.quadVertices[0] = -h;
		this.quadVertices[1] = v;
		this.quadVertices[2] = -h;
		this.quadVertices[3] = -v;
		this.quadVertices[4] = h;
		this.quadVertices[5] = v;
		this.quadVertices[6] = h;
		this.quadVertices[7] = -v;
		this.quadVertexBuffer.put(this.quadVertices, 0, this.quadVertices.length);
		this.quadVertexBuffer.position(0);

		SpriteTexture tmcSprite;
		ShapePoint sp;
		PointF center;
		Iterator itShapePoint;
		Iterator itRouteLine = list.iterator();
		while (itRouteLine.hasNext()) {
			list = (List) itRouteLine.next();
			if (list == null) {
				continue;
			}
			itShapePoint = list.iterator();
			while (itShapePoint.hasNext()) {
				sp = (ShapePoint) itShapePoint.next();
				if (sp.isPassed()) continue;
				center = projection.toOpenGLLocation(sp.toLatLng());

				gl.glPushMatrix();
				{
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					gl.glTranslatef(center.x, center.y, 0);
					gl.glRotatef(sp.getBearing(), 0, 0, 1);

					gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.quadVertexBuffer);

					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.tmcTexCoords);

					switch (sp.getTmcType()) {
						case 0:
							tmcSprite = this.tmcGraySprite;
							break;
						case 1:
							tmcSprite = this.tmcGreenSprite;
							break;
						case 2:
							tmcSprite = this.tmcYellowSprite;
							break;
						case 3:
							tmcSprite = this.tmcRedSprite;
							break;
						default:
							tmcSprite = null;
							break;
					}
					tmcSprite.bind(gl);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				}
				gl.glPopMatrix();

			}

		}
	}

	public final void setRoute(NaviRoute route) {
		this.route = route;
		if (route != null) {
			this.startPoi = route.getStartPoi();
			// Only the first entry of getEndPois is used, so a route must have at least one end
			// POI.
			this.endPoi = route.getEndPois()[0];
		} else {
			this.startPoi = null;
			this.endPoi = null;
		}
	}

	public final void setProgress(NaviProgress progress) {
		this.progress = progress;
		// Clearing bit 4 makes prepare compare points against this progress again instead of
		// marking all of them passed.
		this.flags = this.flags & (~4);
	}

	@Override
	protected final Poi getStartPoi() {
		// Bit 32 hides the start POI without dropping it.
		return (this.flags & 32) == 0 ? null : this.startPoi;
	}

	public final void addFlags(int flags) {
		this.flags = this.flags | flags;
	}

	@Override
	protected final void prepare(GL10 gl) {
		// Without bit 8 or a route nothing is drawn here, including markers and the guidance
		// arrow.
		if ((this.flags & 8) != 0 && this.route != null) {
			List lines = this.route.getLines(this.mapView);
			NaviProgress progress = this.progress;
			if (lines != null) {
				int size = lines.size();
				if (size > 0) {
					int i, n, length;
					List line;
					ShapePoint point;
					ShapePoint inserter;
					// only one progress point is inserted over all lines
					boolean used = false, passed;
					int insertPos;

					for (i = 0; i < size; i++) {
						line = (List) lines.get(i);
						inserter = null;
						insertPos = 0;
						length = line.size();
						for (n = 0; n < length; n++) {
							point = (ShapePoint) line.get(n);
							// With bit 4 set, every point counts as passed. Otherwise distance
							// decides, and time breaks ties. Example with progress at 5000 m: a
							// point at 4990 m is passed, one at 5010 m is not. One at 5000 m is
							// passed only if its total time is not above the progress time.
							if ((this.flags & 4) != 0) {
								passed = true;
							} else if (progress != null) {
								int shapeTotalDis = point.getTotalDistance();
								int shapeTotalTime = point.getTotalTime();
								int gpsTotalDis = progress.getTotalDistance();
								int gpsTotalTime = progress.getTotalTime();
								passed = shapeTotalDis < gpsTotalDis ||
										(shapeTotalDis == gpsTotalDis && shapeTotalTime <= gpsTotalTime);
							} else {
								passed = false;
							}
							point.setPassed(passed);
							// The first unpassed point over all lines gets a rap type 1 point at
							// the progress position inserted before it. RouteSegment never thins
							// rap type 1 points, so the blue and gray parts meet at the vehicle.
							if (progress != null && !passed && !used) {
								used = true;
								inserter = new ShapePoint(progress.getLongitude(), progress.getLatitude());
								inserter.setRapType(1);
								inserter.setLinkId(point.getLinkId());
								inserter.setTotalDistance(progress.getTotalDistance());
								inserter.setRemainDistance(progress.getRemainDistance());
								inserter.setPassed(passed);
								insertPos = n;
							}
						}
						if (inserter != null) {
							// Inserting after the loop keeps the indices stable while the line is
							// scanned.
							line.add(insertPos, inserter);
						}
					}
				}
			}
			if (lines != null) {
				int size = lines.size();
				if (size > 0) {
					// Ten pixels in GL units serve as the thinning distance for RouteSegment.
					float routeWidth = this.map.getProjection().toOpenGLWidth(10);
					List segments = new ArrayList();
					List line;
					for (int i = 0; i < size; i++) {
						line = (List) lines.get(i);
						if (line == null || line.size() <= 0) {
							continue;
						}
						segments.add(new RouteSegment(this, line, routeWidth));
					}
					// The cast holds because segments was created as an ArrayList just above.
					ArrayList<RouteSegment> segmentArrayList = (ArrayList<RouteSegment>) segments;
					for (RouteSegment segment : segmentArrayList) {
						segment.draw(gl);
					}
				}
			}
			if ((this.flags & 1) != 0 && lines != null) {
				// This runs after the passed marking, so drawTmcArrows can skip passed markers;
				// interpolated markers copy the passed state of the point before them.
				lines = splitByZoom(lines, (int) this.map.getCameraPosition().zoom);
				if (lines != null) {
					this.drawTmcArrows(lines, gl);
				}
			}
			// The guidance stretch is drawn only within five levels of the maximum zoom and with
			// bit 16 set.
			if (this.map.getCameraPosition().zoom >= this.map.getMaxZoomLevel() - 5
					&& (this.flags & 16) != 0) {
				NaviRoute route = this.route;
				int endDis = ZoomScale.toMeters((int) this.map.getCameraPosition().zoom) * 2;
				// The request starts at the progress distance, or at 0 without progress; the
				// length is twice the ZoomScale distance for the zoom.
				int startDis = this.progress != null ? this.progress.getTotalDistance() : 0;
				lines = route.getShapePoints(startDis, endDis, endDis);
				if (lines != null && lines.size() > 0) {
					// Texturing is off so both the strip and the triangle take the flat orange
					// colour set next.
					gl.glDisable(GL10.GL_TEXTURE_2D);
					gl.glColor4f(1.0f, 140.0f / 255.0f, 64.0f / 255.0f, 1.0f);
					float routeWidth = this.map.getProjection().toOpenGLWidth(10);
					RouteSegment segment = new RouteSegment(this, lines, routeWidth);
					segment.drawPlain(gl);

					int size = lines.size();
					ShapePoint lastPrm = null;
					ShapePoint lastCurrent = null;
					// Two points are needed to give the last point a bearing for the arrow head.
					if (size >= 2) {
						lastPrm = (ShapePoint) lines.get(size - 2);
						lastCurrent = (ShapePoint) lines.get(size - 1);
						lastCurrent.setBearing(GeoUtils.getBearing(lastPrm.getLongitude(), lastPrm.getLatitude(),
								lastCurrent.getLongitude(), lastCurrent.getLatitude()));

						// triangular arrow head at the end of the line
						Projection projection = this.map.getProjection();
						CameraPosition position = this.map.getCameraPosition();
						float h = projection.toOpenGLWidth(60) / 2;
						// With v = h tan 30 degrees and c = h / cos 30 degrees, the triangle
						// (-h,v), (h,v), (0,-c) is equilateral with side 2h, and its centre is the
						// last point. Example: h = 0.3 gives v about 0.173 and c about 0.346.
						float c = h / (float) Math.cos(Math.PI / 6);
						float v = h * (float) Math.tan(Math.PI / 6);
						this.arrowVertices[0] = -h;
						this.arrowVertices[1] = v;
						this.arrowVertices[2] = h;
						this.arrowVertices[3] = v;
						this.arrowVertices[4] = 0;
						this.arrowVertices[5] = -c;
						this.arrowVertexBuffer.put(this.arrowVertices, 0, this.arrowVertices.length);
						this.arrowVertexBuffer.position(0);
						PointF center = projection.toOpenGLLocation(lastCurrent.toLatLng());
						gl.glPushMatrix();
						{
							gl.glTranslatef(center.x, center.y, 0);
							gl.glRotatef(lastCurrent.getBearing(), 0, 0, 1);
							// Counter-rotates about the x axis by the camera tilt after aligning
							// with the bearing.
							gl.glRotatef(-position.tilt, 1, 0, 0);

							gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.arrowVertexBuffer);

							gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.tmcTexCoords);

							gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 3);
						}
						gl.glPopMatrix();
					}

					// Restores texturing for whatever is drawn after this overlay.
					gl.glEnable(GL10.GL_TEXTURE_2D);
				}
			}
		}
	}

	@Override
	protected final Poi getEndPoi() {
		// Bit 64 hides the end POI without dropping it.
		return (this.flags & 64) == 0 ? null : this.endPoi;
	}

	public final void removeFlags(int flags) {
		this.flags = this.flags & (~flags);
	}

	public final void clearProgress() {
		// Setting bit 4 makes the next prepare mark every point passed and insert no progress
		// point.
		this.progress = null;
		this.flags = this.flags | 4;
	}

}
