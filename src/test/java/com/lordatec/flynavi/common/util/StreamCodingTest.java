/*
 * Runs a fixed UTF-8 buffer, mixing Chinese and ASCII, through XorInputStream and through
 * GzipUtils compress and decompress, reading each stream to the end with StreamUtils.copy. The XOR
 * test relies on the coding being its own inverse: applying it twice restores the input bytes.
 */
package com.lordatec.flynavi.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * The XOR coding of uploaded data and the gzip coding of request and response bodies.
 */
public class StreamCodingTest {

	/**
	 * Multi-byte UTF-8 characters and plain ASCII together put both high and low byte values
	 * through the coders.
	 */
	private static final byte[] DATA = "导航 navigation data 12345".getBytes(StandardCharsets.UTF_8);

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamUtils.copy(in, out);
		return out.toByteArray();
	}

	@Test
	public void xorCodingChangesEveryByteAndUndoesItself() throws IOException {
		byte[] coded = readAll(new XorInputStream(new ByteArrayInputStream(DATA)));
		for (int i = 0; i < DATA.length; i++) {
			// Every position is compared, so a coding that leaves even one byte unchanged fails
			// here.
			assertFalse(coded[i] == DATA[i]);
		}
		assertArrayEquals(DATA, readAll(new XorInputStream(new ByteArrayInputStream(coded))));
	}

	@Test
	public void gzipRoundTripGivesTheOriginalBytes() throws IOException {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GzipUtils.compress(new ByteArrayInputStream(DATA), zipped);
		// This only shows the output is coded; its size is not checked.
		assertFalse(Arrays.equals(DATA, zipped.toByteArray()));
		ByteArrayOutputStream unzipped = new ByteArrayOutputStream();
		GzipUtils.decompress(new ByteArrayInputStream(zipped.toByteArray()), unzipped);
		assertArrayEquals(DATA, unzipped.toByteArray());
	}
}
