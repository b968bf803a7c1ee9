/*
 * Draws a main and an alternative route coloured by traffic state, plus start and end POIs through
 * the base class. setRoutes stores both routes and takes the POIs from the main route, or from the
 * alternative when there is no main one. Each prepare rebuilds one TrafficSegment per non-empty
 * line. mode picks the front route: it gets the 16-pixel width and the plain sprite set, and is
 * drawn last so it lies on top. The other route gets 14 pixels and the outline sprites. Modes
 * other than 4 and 0 draw neither route.
 */
package com.lordatec.flynavi.view.overlay;

import android.content.Context;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.Poi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class TrafficRouteOverlay extends PoiEndpointRenderer {

	private Poi startPoi = null;

	private Poi endPoi = null;

	private NaviRoute route = null;

	private NaviRoute altRoute = null;

	private int mode = 4;

	float[] vertices2 = null;
	SpriteTexture redSprite = null;
	SpriteTexture yellowSprite = null;
	SpriteTexture greenSprite = null;
	SpriteTexture graySprite = null;
	SpriteTexture redOutlineSprite = null;
	SpriteTexture yellowOutlineSprite = null;
	SpriteTexture greenOutlineSprite = null;
	SpriteTexture grayOutlineSprite = null;

	public TrafficRouteOverlay(Context context) {
		super(context);
		this.graySprite = this.loadIcon(R.drawable.route_line_gray);
		this.greenSprite = this.loadIcon(R.drawable.route_line_green);
		this.yellowSprite = this.loadIcon(R.drawable.route_line_yellow);
		this.redSprite = this.loadIcon(R.drawable.route_line_red);
		this.grayOutlineSprite = this.loadIcon(R.drawable.route_line_gray_1);
		this.greenOutlineSprite = this.loadIcon(R.drawable.route_line_green_1);
		this.yellowOutlineSprite = this.loadIcon(R.drawable.route_line_yellow_1);
		this.redOutlineSprite = this.loadIcon(R.drawable.route_line_red_1);

		this.vertices2 = this.graySprite.getTexCoords();
	}

	// Picks the line sprite for a TMC type; the front route uses the plain set.
	SpriteTexture getLineSprite(boolean main, int tmcType) {
		// Types outside 0 to 3 return null for either set.
		if (main) {
			switch (tmcType) {
				case 0:
					return this.graySprite;
				case 1:
					return this.greenSprite;
				case 2:
					return this.yellowSprite;
				case 3:
					return this.redSprite;
				default:
					break;
			}
		} else {
			switch (tmcType) {
				case 0:
					return this.grayOutlineSprite;
				case 1:
					return this.greenOutlineSprite;
				case 2:
					return this.yellowOutlineSprite;
				case 3:
					return this.redOutlineSprite;
				default:
					break;
			}
		}
		return null;
	}

	/**
	 * Returns null for a null or empty list; null and empty lines are skipped.
	 */
	private List buildSegments(List list, float lineWidth) {
		ArrayList segments = null;
		if (list != null && list.size() > 0) {
			List line;
			segments = new ArrayList();
			Iterator itLine = list.iterator();
			while (itLine.hasNext()) {
				line = (List) itLine.next();
				if (line == null || line.size() <= 0) {
					continue;
				}
				segments.add(new TrafficSegment(this, line, lineWidth));
			}
		}
		return segments;
	}

	/**
	 * A null list, as from a missing route, draws nothing.
	 */
	private static void drawSegments(List segments, GL10 gl, boolean main) {
		if (segments == null) {
			return;
		}
		TrafficSegment segment;
		Iterator itSegment = segments.iterator();
		while (itSegment.hasNext()) {
			segment = (TrafficSegment) itSegment.next();
			segment.draw(gl, main);
		}
	}

	public final void setRoutes(NaviRoute route, NaviRoute altRoute) {
		this.route = route;
		this.altRoute = altRoute;
		if (route == null) {
			// Only the local copy falls back to altRoute, for the POIs; the fields keep the values
			// given.
			route = altRoute;
		}
		if (route != null) {
			this.startPoi = route.getStartPoi();
			this.endPoi = route.getEndPois()[0];
		} else {
			this.startPoi = null;
			this.endPoi = null;
		}
	}

	@Override
	protected final Poi getStartPoi() {
		// Unlike RouteOverlay, no flag can hide these POIs.
		return this.startPoi;
	}

	/**
	 * Read by the next prepare for both line width and draw order.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected final void prepare(GL10 gl) {
		List l1 = null;
		if (this.route != null) {
			l1 = this.route.getLines(this.mapView);
			// Mode 4 makes this route the wide front one; any other mode gives it 14 pixels.
			int size = this.mode == 4 ? 16 : 14;
			float lineWidth = this.map.getProjection().toOpenGLWidth(size);
			l1 = this.buildSegments(l1, lineWidth);
		}
		List l2 = null;
		if (this.altRoute != null) {
			l2 = this.altRoute.getLines(this.mapView);
			int size = this.mode == 0 ? 16 : 14;
			float lineWidth = this.map.getProjection().toOpenGLWidth(size);
			l2 = this.buildSegments(l2, lineWidth);
		}
		// mode 4 draws the main route on top, mode 0 the alternative route
		if (this.mode == 4) {
			drawSegments(l2, gl, false);
			drawSegments(l1, gl, true);
		} else if (this.mode == 0) {
			drawSegments(l1, gl, false);
			drawSegments(l2, gl, true);
		}
	}

	@Override
	protected final Poi getEndPoi() {
		return this.endPoi;
	}

}
