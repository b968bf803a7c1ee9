/*
 * Manages saved points of interest in tbl_poi_collect, converting rows to and from PoiCollect
 * through poiCollectMapper. Every method opens the database inside its try block through the
 * shared BaseDao lock and calls releaseDatabase in finally, so the lock is freed even when opening
 * fails. Errors become -1, false or null. The two list queries return an empty list when no row
 * matches but null when they throw, so callers must tell these cases apart.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordatec.flynavi.common.db.mapper.PoiCollectMapper;
import com.lordatec.flynavi.common.db.mapper.RowMapper;
import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.model.RTGeoPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PoiCollectStore extends BaseDao {

    private RowMapper poiCollectMapper;

    public PoiCollectStore(Context context) {
        super(context);
        poiCollectMapper = new PoiCollectMapper();
    }

    public final int countPoiCollects() {
        int count = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDb();
            // The count comes from loading every row and reading the cursor size. A null cursor
            // leaves it at 0, and an exception gives -1.
            cursor = db.query("tbl_poi_collect", null, null, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            count = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }
        return count;
    }

    public final PoiCollect findPoiCollect(RTGeoPoint rtglpoint) {
        PoiCollect poi = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = super.getReadableDb();
            // Both longitude and latitude must match. The arguments are the String.valueOf forms
            // of the point's values.
            cursor = db.query("tbl_poi_collect", null, "longitude=? and latitude=?", new String[]
                    {
                String.valueOf(rtglpoint.getLongitude()), String.valueOf(rtglpoint.getLatitude())
                    }, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Every matching row is read in turn, so with several matches the last one in
                // cursor order is returned.
                do {
                    poi = (PoiCollect) poiCollectMapper.fromCursor(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            poi = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }
        return poi;
    }

    public final boolean deletePoiCollect(int poiId) {
        boolean success = false;
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDb();
            // delete returns the number of rows removed, which is never negative. An id with no
            // row therefore still yields true, and only an exception gives false.
            if (db.delete("tbl_poi_collect", "id=?", new String[]
                    {
                        String.valueOf(poiId)
                    }) > -1) {
                success = true;
            }
        } catch (Exception e) {
            success = false;
        } finally {
            releaseDatabase(db);
        }
        return success;
    }

    public final boolean insertPoiCollect(PoiCollect poi) {
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = getWritableDb();
            // insert gives -1 when the row cannot be written, so the result is true only for a
            // real row id.
            result = db.insert("tbl_poi_collect", null, poiCollectMapper.toContentValues(poi));
        } catch (Exception e) {
            result = -1;
        } finally {
            releaseDatabase(db);
        }
        return result > -1;
    }

    public final boolean replacePoiCollects(List poiCollects) {
        SQLiteDatabase db = null;
        try
        {
            db = super.getWritableDb();
            // The delete runs inside the transaction together with the inserts, so a failed
            // insert rolls the delete back as well.
            db.beginTransaction();
            db.delete("tbl_poi_collect", null, null);
            for (Iterator iterator = poiCollects.iterator(); iterator.hasNext();)
            {
                db.insert("tbl_poi_collect", null, poiCollectMapper.toContentValues(iterator.next()));
            }

            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            // The finally block still runs and ends the transaction without the success mark, so
            // the delete and any inserts are undone. A null list also ends up here.
            return false;
        }
        finally
        {
            // The check skips endTransaction when db is null because getting the database threw.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
            releaseDatabase(db);
        }
        return true;
    }

    public final List getAllPoiCollects() {
        SQLiteDatabase db = null;
        // 30 is only the starting capacity; the list grows past it when more rows exist.
        List poiCollects = new ArrayList(30);
        Cursor cursor = null;
        try {
            db = super.getReadableDb();
            cursor = db.query("tbl_poi_collect", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    poiCollects.add(poiCollectMapper.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }
        return poiCollects;
    }

    public final boolean updatePoiCollect(PoiCollect poi) {
        boolean success = false;
        SQLiteDatabase db = null;
        try {
            db = getWritableDb();
            // As with delete, an id that matches no row still gives true, because update returns 0
            // rather than a negative count.
            if (db.update("tbl_poi_collect", poiCollectMapper.toContentValues(poi), "id=?", new String[] {
                String.valueOf(poi.getId())
            }) > -1) success = true;
        } catch (Exception e) {
            success = false;
        } finally {
            releaseDatabase(db);
        }
        return success;
    }

    public final List getCarefreePoiCollects() {
        List list = new ArrayList(4);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = super.getReadableDb();
            // Only rows with is_carefree equal to 1 are returned. 4 is just the list's starting
            // capacity.
            cursor = db.query("tbl_poi_collect", null, "is_carefree=?", new String[]
            {
                String.valueOf(1)
            }, null, null, null);
            if (cursor != null && (cursor.getCount() > 0 && cursor.moveToFirst()))
            {
                do
                {
                    list.add(poiCollectMapper.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }
        return list;
    }

    public final boolean clearPoiCollects() {
        boolean success = false;
        SQLiteDatabase db = null;
        try {
            db = getWritableDb();
            // Removes every row. Any row count counts as success, including zero for an already
            // empty table.
            if (db.delete("tbl_poi_collect", null, null) >= 0) success = true;
        } catch (Exception e) {
            success = false;
        } finally {
            releaseDatabase(db);
        }
        return success;
    }
}
