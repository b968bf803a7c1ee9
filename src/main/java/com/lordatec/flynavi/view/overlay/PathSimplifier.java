/*
 * A static helper whose buildVertices offsets each segment's two ends by a normal half the width
 * long. TrafficSegment uploads the result and draws it as triangle strips.
 */
package com.lordatec.flynavi.view.overlay;

import android.graphics.PointF;

import java.util.List;

/**
 * Turns a polyline into the vertices of a wide line: one quad of four vertices per segment, in
 * strip order start-left, start-right, end-left, end-right. Drawn as one triangle strip, the quad
 * between two segments fills the joint.
 */
final class PathSimplifier {

	private PathSimplifier() {
	}

	/** Eight floats per segment of the points, for a line as wide as width. */
	static float[] buildVertices(List points, float width) {
		// Fewer than two points give no segment and an empty array.
		int segments = Math.max(0, points.size() - 1);
		float[] vertices = new float[segments * 8];
		float half = width / 2;
		for (int i = 0; i < segments; i++) {
			PointF start = (PointF) points.get(i);
			PointF end = (PointF) points.get(i + 1);
			float dx = end.x - start.x;
			float dy = end.y - start.y;
			float length = (float) Math.sqrt(dx * dx + dy * dy);
			// The normal to the segment, half a width long; a zero-length segment gets no width.
			float nx = length == 0 ? 0 : -dy / length * half;
			// Example: from (0,0) to (10,0) with width 4, dx is 10 and the length is 10, so the
			// normal is (0,2) and the quad is (0,2), (0,-2), (10,2), (10,-2).
			float ny = length == 0 ? 0 : dx / length * half;
			int k = i * 8;
			vertices[k] = start.x + nx;
			vertices[k + 1] = start.y + ny;
			vertices[k + 2] = start.x - nx;
			vertices[k + 3] = start.y - ny;
			vertices[k + 4] = end.x + nx;
			vertices[k + 5] = end.y + ny;
			vertices[k + 6] = end.x - nx;
			vertices[k + 7] = end.y - ny;
		}
		return vertices;
	}
}
