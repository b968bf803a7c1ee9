/*
 * Lazily creates one process-wide instance that holds the application context and a RecordStore
 * built on it.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.storage.RecordStore;

public final class DataProvider {

	private static final Object lock = new Object();

	private static DataProvider instance = null;

	private Context context = null;
	
	private long lastTime = 0;

	private RecordStore store = null;

	private DataProvider(Context context) {
		this.context = context;
		this.store = new RecordStore(context);
	}

	/**
	 * Double-checked locking takes the lock only while the instance is still null, and it stores
	 * the application context so the singleton never holds on to the caller's activity.
	 */
	public static DataProvider getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new DataProvider(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
}
