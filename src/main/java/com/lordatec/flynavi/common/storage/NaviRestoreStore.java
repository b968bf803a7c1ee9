/*
 * Holds one navigation-restore flag in tbl_naviRestore and reads it back as a TimedFlag through
 * naviRestoreMapper. Both methods run while holding the monitor of the inherited lock object. Each
 * closes its cursor and database in finally and turns errors into false or null.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordatec.flynavi.common.db.mapper.RouteResetConverter;
import com.lordatec.flynavi.common.db.mapper.RowMapper;
import com.lordatec.flynavi.model.TimedFlag;

public final class NaviRestoreStore extends BaseStore {

    private RowMapper naviRestoreMapper;

    public NaviRestoreStore(Context context) {
        super(context);
        naviRestoreMapper = new RouteResetConverter();
    }

    // Only a single row is kept: it is updated when present, otherwise inserted.
    public final boolean saveNaviRestore(TimedFlag timedFlag) {
        synchronized (lock) {
            long result;
            SQLiteDatabase db;
            result = -1;
            db = null;
            Cursor cursor = null;
            try {
                db = getWritableDb();
                cursor = db.query("tbl_naviRestore", null, null, null, null, null, null);
                if (cursor == null || cursor.getCount() <= 0) {
                    // A null cursor is treated like an empty table, so the flag is inserted as the
                    // first row.
                    result = db.insert("tbl_naviRestore", null, naviRestoreMapper.toContentValues(timedFlag));
                } else if (cursor.moveToPosition(0)) {
                    TimedFlag flag = (TimedFlag) naviRestoreMapper.fromCursor(cursor);
                    // The existing row's id, read through the mapper, picks the row to overwrite.
                    // update returns the number of rows changed, so 0 still gives true.
                    result = db.update("tbl_naviRestore", naviRestoreMapper.toContentValues(timedFlag), "id=?", new String[]{String.valueOf(flag.getId())});
                } else {
                    // A non-empty cursor that cannot move to its first row writes nothing, yet the
                    // method still returns true.
                    result = 0;
                }
            } catch (Exception e) {
                result = -1;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return result > -1;
        }
    }

    public final TimedFlag getNaviRestore() {
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            TimedFlag mTimedFlag = null;
            try {
                db = this.getReadableDb();
                cursor = db.query("tbl_naviRestore", null, null, null, null, null, null);
                // Returns the first row the query yields, or null when the table is empty or the
                // read throws.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToPosition(0)) {
                    mTimedFlag = (TimedFlag) naviRestoreMapper.fromCursor(cursor);
                }
            } catch (Exception e) {
                mTimedFlag = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return mTimedFlag;
        }
    }
}
