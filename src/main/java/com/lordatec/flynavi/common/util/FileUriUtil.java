/*
 * Builds a file Uri for a file in a folder, creating the folder and any missing parents first so
 * the file can be written there later.
 */
package com.lordatec.flynavi.common.util;

import android.net.Uri;

import java.io.File;

/**
 * Uris of files the app creates, such as a camera capture target.
 */
public final class FileUriUtil {
	/** The Uri of file name in folder dir; the folder is created when missing. */
	public static Uri createFileUri(String dir, String name) {
		File folder = new File(dir);
		folder.mkdirs();
		return Uri.fromFile(new File(folder, name));
	}
}
