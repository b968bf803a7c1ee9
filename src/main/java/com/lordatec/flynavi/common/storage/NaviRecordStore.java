/*
 * Keeps navigation route records in tbl_naviRecord, keyed by an integer id and written from
 * RouteRequest objects through naviRecordMapper. Each method takes the shared BaseDao lock by
 * opening the database before its try block, and releases it in finally. Failures are printed and
 * swallowed. The void methods give no sign of them, clearNaviRecords reports false, and the list
 * queries return whatever rows were read before the error, possibly none.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordatec.flynavi.common.db.mapper.RouteHistoryConverter;
import com.lordatec.flynavi.common.db.mapper.RowMapper;
import com.lordatec.flynavi.model.RouteRequest;

import java.util.ArrayList;
import java.util.List;

public final class NaviRecordStore extends BaseDao {

    private RowMapper naviRecordMapper;

    public NaviRecordStore(Context context) {
        super(context);
        naviRecordMapper = null;
        naviRecordMapper = new RouteHistoryConverter();
    }

    public final void deleteNaviRecord(int id) {
        SQLiteDatabase db = getWritableDb();
        try {
            // Deleting an id that has no row removes nothing and is not an error.
            db.delete("tbl_naviRecord", "id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase(db);
        }
    }

    public final void insertNaviRecord(RouteRequest record) {
        SQLiteDatabase db = getWritableDb();
        try {
            db.insert("tbl_naviRecord", null, naviRecordMapper.toContentValues(record));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase(db);
        }
    }

    public final void updateNaviRecord(RouteRequest record, int id) {
        SQLiteDatabase db = getWritableDb();
        try {
            // Every column from the mapper overwrites the row whose id matches. No row is added
            // when the id is missing.
            db.update("tbl_naviRecord", naviRecordMapper.toContentValues(record), "id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase(db);
        }
    }

    public final boolean clearNaviRecords() {
        SQLiteDatabase db = getWritableDb();
        try {
            db.delete("tbl_naviRecord", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return, so the lock is released.
            return false;
        } finally {
            releaseDatabase(db);
        }
        return true;
    }

    public final List getAllNaviRecords() {
        List records = new ArrayList();
        SQLiteDatabase db = getReadableDb();
        Cursor cursor = null;
        try {
            // Returns every record, highest id first. An empty table gives an empty list.
            cursor = db.query("tbl_naviRecord", null, null, null, null, null, "id DESC");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    records.add(naviRecordMapper.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            releaseDatabase(db);
        }
        return records;
    }

    public final List getFailedNaviRecords() {
        List records = new ArrayList();
        SQLiteDatabase db = getReadableDb();
        Cursor cursor = null;
        try {
            // Selects rows whose is_update_success is not 1. A row where that column is NULL is
            // not matched, because a NULL compared with <> yields NULL in SQL. No order is given,
            // so SQLite decides the row order.
            cursor = db.query("tbl_naviRecord", null, "is_update_success <> ? ", new String[]{String.valueOf(1)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    records.add(naviRecordMapper.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            releaseDatabase(db);
        }
        return records;
    }

    public final List getRecentNaviRecords() {
        List records = new ArrayList();
        SQLiteDatabase db = getReadableDb();
        Cursor cursor = null;
        try {
            // The limit argument caps the result at the 10 rows with the highest ids.
            cursor = db.query("tbl_naviRecord", null, null, null, null, null, "id DESC", String.valueOf(10));
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    records.add(naviRecordMapper.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            releaseDatabase(db);
        }
        return records;
    }
}
