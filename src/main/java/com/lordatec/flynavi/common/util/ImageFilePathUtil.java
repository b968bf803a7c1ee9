/*
 * Writes a Bitmap as a JPEG file, creating the folder when needed, and returns the absolute path;
 * an I/O failure becomes a FlynaviException.
 */
package com.lordatec.flynavi.common.util;

import android.graphics.Bitmap;

import com.lordatec.flynavi.exception.FlynaviException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves images to files.
 */
public final class ImageFilePathUtil {
	/** Writes bitmap as a JPEG named name in folder dir and returns the file's path. */
	public static String saveBitmap(String dir, String name, Bitmap bitmap) throws FlynaviException {
		File folder = new File(dir);
		folder.mkdirs();
		// name is given without an extension; .jpg is appended here.
		File file = new File(folder, name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality 90 of 100. The stream is closed in finally even when compress throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new FlynaviException(e);
		}
		return file.getAbsolutePath();
	}
}
