/*
 * Copies one stream to another through an 8 KB buffer until read returns -1 at end of stream; the
 * output is not flushed here.
 */
package com.lordatec.flynavi.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils {
	/** Copies everything left in in to out; neither stream is closed. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}
