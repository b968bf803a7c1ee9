/*
 * Runnable that tilts the compass and car images of a MapTools by angle and counter-rotates them
 * by baseAngle about the compass view's centre.
 */
package com.lordatec.flynavi.view.widget;

import android.graphics.Matrix;

final class MapRotateTask implements Runnable
{
	final float angle;
	final MapTools mapTools;
	final float baseAngle;

	MapRotateTask(MapTools mapTools, float angle, float baseAngle)
	{
		this.mapTools = mapTools;
		this.angle = angle;
		this.baseAngle = baseAngle;
	}

	@Override
	public final void run()
	{
		float cenX = mapTools.compassView.getWidth() / 2F;
		float cenY = mapTools.compassView.getHeight() / 2F;

		Matrix mx = new Matrix();
		float cs = (float) (angle * Math.PI / 180);
		// cx is how far the top edge drops, h/2·(1−cos angle) with integer h/2: h 100 at 60° gives
		// 50−25=25, so the top corners move down 25 and in 12.5 and the bottom corners rise 25,
		// forming a trapezoid.
		float cx = (float) (mapTools.compassView.getHeight() / 2 - mapTools.compassView.getHeight() / 2 * Math.cos(cs));
		float [] src = new float[]{
				0 , 0,
				mapTools.compassView.getWidth(), 0,
				mapTools.compassView.getWidth(), mapTools.compassView.getHeight(),
				0, mapTools.compassView.getHeight()};
		float[] dts = new float[]{0 + cx / 2, 0 + cx ,
				mapTools.compassView.getWidth() - cx / 2, 0 + cx,
				mapTools.compassView.getWidth(), mapTools.compassView.getHeight() - cx,
				0, mapTools.compassView.getHeight() - cx};
		mx.setPolyToPoly(src, 0, dts, 0, src.length >> 1);
		// preRotate applies the rotation before the perspective mapping, so each point is turned
		// in the flat image first and then tilted.
		mx.preRotate(-baseAngle, cenX, cenY);
		mapTools.compassView.setImageMatrix(mx);

		mx.reset();

		mx.setPolyToPoly(src, 0, dts, 0, src.length >> 1);
		// The car image is rotated by the same amount plus mapMode, so it is offset from the
		// compass by that value.
		mx.preRotate(-baseAngle + mapTools.mapMode, cenX, cenY);
		mapTools.carView.setImageMatrix(mx);
	}
}
