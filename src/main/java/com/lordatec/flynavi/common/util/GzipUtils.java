/*
 * Streams data through gzip in either direction using StreamUtils.copy; the caller owns both
 * streams and closes them.
 */
package com.lordatec.flynavi.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip compression of request and response bodies.
 */
public final class GzipUtils {
	public static void compress(InputStream in, OutputStream out) throws IOException {
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		StreamUtils.copy(in, gzip);
		// finish writes the gzip trailer without closing out, so the caller can still use that
		// stream.
		gzip.finish();
	}

	public static void decompress(InputStream in, OutputStream out) throws IOException {
		StreamUtils.copy(new GZIPInputStream(in), out);
	}
}
