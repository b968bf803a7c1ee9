/*
 * Gives each store the helper returned by DatabaseHelper.getInstance, with readable and writable
 * handles taken from it on every call.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the stores that serialize their work by synchronizing on lock, which every such store
 * shares, and close the database themselves.
 */
public abstract class BaseStore {

	/**
	 * The lock is static, so every instance of every subclass synchronizes on this one monitor,
	 * and work in different stores never overlaps.
	 */
	protected static final Object lock = new Object();
	private final DatabaseHelper dbHelper;

	public BaseStore(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}

	protected final SQLiteDatabase getReadableDb() {
		return dbHelper.getReadableDatabase();
	}

	protected final SQLiteDatabase getWritableDb() {
		return dbHelper.getWritableDatabase();
	}
}
