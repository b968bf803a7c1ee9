/*
 * Bitmap helpers that mask a bitmap to rounded corners, scale it to a square, and decode bytes
 * into a bitmap.
 */
package com.lordatec.flynavi.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public final class BitmapUtil {
	/**
	 * One matrix is shared by every scale call, which is why scale is synchronized.
	 */
	private static Matrix	matrix	= new Matrix();

	public static Bitmap toRoundedBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFFF0000);
		// This rounded rectangle is the mask. Only its alpha matters, because SRC_IN replaces the
		// red with the bitmap's pixels.
		canvas.drawRoundRect(r, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The bitmap is drawn into a separate layer, and restore composites that layer with
		// SRC_IN, so the bitmap shows only inside the rounded rectangle.
		canvas.saveLayer(r, paint, Canvas.ALL_SAVE_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
		canvas.restore();

		return output;
	}

	/** The bitmap scaled to a square of size pixels. */
	public static synchronized Bitmap scale(Bitmap bitmap, float size) {
		// Each axis is scaled on its own, so the aspect ratio is not kept: a 200x100 bitmap scaled
		// to size 50 uses factors 0.25 and 0.5.
		matrix.setScale(size / bitmap.getWidth(), size / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap decodeBytes(byte[] data) {
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return null;
	}
}
