/*
 * Keeps a static handle to the running Application, works out storage folders and the manifest
 * channel id, and lazily builds one Volley ImageLoader over an in-memory LRU bitmap cache.
 * getImageLoader calls getImageCache, so the loader and any direct caller share the same cache,
 * sized from the heap limit.
 */
package com.lordatec.flynavi;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: data folders, the channel id, the area caches and the shared image loader.
 */
public class RTApplication extends Application {
	/** Provinces parsed by AreaRepository, null until first loaded. */
	public static List areaList;
	/** Cities by zone, filled together with areaList. */
	public static Map cityMap = new HashMap();

	/**
	 * Set in onCreate, so b() returns null until the framework has called it.
	 */
	private static RTApplication instance;

	/**
	 * Created on first request under the instance lock and reused for the life of the process.
	 */
	private ImageLoader imageLoader;
	private BitmapCache imageCache;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/** The running application. */
	public static RTApplication b() {
		return instance;
	}

	/** Root folder of the app's files: external storage when mounted, else internal. */
	public static String getAppRootPath(Context context) {
		// getExternalFilesDir returns null when external storage is unavailable, which is why
		// internal storage is the fallback.
		File dir = context.getExternalFilesDir(null);
		return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
	}

	/** Folder of the voice and navigation data. */
	public static String getDataPath(Context context) {
		return getAppRootPath(context) + File.separator + "data";
	}

	/** Distribution channel, from the manifest's meta-data "channel_id"; 0 when absent. */
	public static int getChannelId(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares none, and a missing key also yields
			// Bundle's default of 0.
			return metaData == null ? 0 : metaData.getInt("channel_id");
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public synchronized ImageLoader getImageLoader() {
		if (imageLoader == null) {
			// The request queue is created only here, so every image request goes through this one
			// queue.
			imageLoader = new ImageLoader(Volley.newRequestQueue(this), getImageCache());
		}
		return imageLoader;
	}

	public synchronized ImageLoader.ImageCache getImageCache() {
		if (imageCache == null) {
			// One eighth of the heap limit, in bytes; for example, a heap limit of 268435456 bytes
			// gives a cache of 33554432.
			imageCache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));
		}
		return imageCache;
	}

	/** Memory cache of decoded images, bounded by their byte size. */
	static final class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		BitmapCache(int maxBytes) {
			super(maxBytes);
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Counting bytes turns the LRU limit into a byte budget that matches maxBytes.
			return bitmap.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
