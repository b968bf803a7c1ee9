/*
 * Wraps a Bitmap for the GL overlays. The bitmap's size and the fixed texture coordinates are read
 * straight from the object. bind creates and uploads the GL texture on first use and only rebinds
 * it after that.
 */
package com.lordatec.flynavi.view.overlay;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bitmap as a GL texture. The texture is uploaded on the first bind, which must run on the GL
 * thread. Texture coordinates follow the strip order top-left, bottom-left, top-right,
 * bottom-right that the overlays use for their quads.
 */
final class SpriteTexture {

	private static final float[] TEX_COORDS = { 0, 0, 0, 1, 1, 0, 1, 1 };

	private final Bitmap bitmap;
	private int textureId;

	SpriteTexture(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	int getWidth() {
		return bitmap.getWidth();
	}

	int getHeight() {
		return bitmap.getHeight();
	}

	float[] getTexCoords() {
		// Returns a copy, so callers cannot change the shared coordinates.
		return TEX_COORDS.clone();
	}

	FloatBuffer getTexCoordBuffer() {
		// A direct buffer in native byte order, four bytes per float, as GL reads it; the position
		// is reset so reading starts at the first coordinate.
		FloatBuffer buffer = ByteBuffer.allocateDirect(TEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(TEX_COORDS);
		buffer.position(0);
		return buffer;
	}

	/** Makes this the current texture for the next draw calls. */
	void bind(GL10 gl) {
		// 0 marks a texture not yet made, since glGenTextures never hands out 0 as a name. The
		// bitmap must still be valid at this first bind, because the upload reads it here.
		if (textureId == 0) {
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			textureId = ids[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		} else {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		}
	}
}
