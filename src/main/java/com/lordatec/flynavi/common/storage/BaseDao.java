/*
 * Serialises database access for its subclasses: getReadableDb or getWritableDb takes a lock and
 * opens the helper's database, and releaseDatabase must then follow on the same thread to unlock
 * it and close the database.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BaseDao {

    /**
     * Static, so this one lock covers every instance of every subclass in the process.
     */
    protected static final Lock lock = new ReentrantLock();
    protected DatabaseHelper dbHelper;

    public BaseDao(Context context) {
        dbHelper = null;
        dbHelper = DatabaseHelper.getInstance(context);
    }

    // Releases the lock taken by getReadableDb()/getWritableDb() and closes the database.
    protected static void releaseDatabase(SQLiteDatabase db) {
        lock.unlock();
        if (db != null) {
            db.close();
        }
    }

    public final SQLiteDatabase getReadableDb() {
        lock.lock();
        return dbHelper.getReadableDatabase();
    }

    public final SQLiteDatabase getWritableDb() {
        lock.lock();
        return dbHelper.getWritableDatabase();
    }
}
