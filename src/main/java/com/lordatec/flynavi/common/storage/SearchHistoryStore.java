/*
 * Keeps recently searched places in tbl_search_record, with PoiMapper converting between Poi and
 * rows. loadRecent reads the newest rows by descending id, saveRecord removes at most one older
 * row before inserting, and clearRecords deletes everything. Each method closes its cursor and
 * releases the database in finally, whether or not an exception occurred.
 */
package com.lordatec.flynavi.common.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordatec.flynavi.common.db.mapper.PoiMapper;
import com.lordatec.flynavi.common.db.mapper.RowMapper;
import com.lordatec.flynavi.model.Poi;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryStore extends BaseDao {

	private RowMapper	mapper	= new PoiMapper();

	public SearchHistoryStore(Context ctx) {
		super(ctx);
	}

	@SuppressWarnings("rawtypes")
	public final List loadRecent() {
		List result = null;
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = getReadableDb();
			c = db.query("tbl_search_record", null, null, null, null, null,
					"id desc");
			if (c != null && c.getCount() > 0) {

				int count = c.getCount();
				result = new ArrayList<Poi>(count > 10 ? 10 : count);
				if (c.moveToFirst()) {
					int step = 0;
					do {
						result.add(mapper.fromCursor(c));
						step++;
					} while (c.moveToNext() && step < 10);
				}
			}
		} catch (Exception e) {
			result = null;
		} finally {
			if (c != null) {
				c.close();
			}
			releaseDatabase(db);
		}
		return result;
	}

	/**
	 * Returns true when the insert yields a row id; any exception leaves rowId at -1 and gives
	 * false.
	 */
	public final boolean saveRecord(Poi poi) {
		SQLiteDatabase db = null;
		Cursor c = null;
		long rowId = -1;
		try {
			db = getWritableDb();
			c = db.query("tbl_search_record", null, null, null, null, null,
					"id desc");
			if (c != null && c.getCount() > 0 && c.moveToFirst()) {
				int step = 0;
				boolean exist = false;
				Poi existPoi = null;
				// find a stored record at the same place, or the one past the ten newest
				do {
					Poi existP = (Poi) mapper.fromCursor(c);
					// A match on both E6 coordinates removes the earlier copy, so a repeated
					// search moves to the top. With no match, the scan reaches the eleventh newest
					// row (step 10) and removes it. With ten rows stored, nothing is removed and
					// the table grows to eleven; after that, each save removes the eleventh newest
					// row, so the table stays at eleven while loadRecent shows ten.
					if (existP.getLatitudeE6() == poi.getLatitudeE6()
							&& existP.getLongitudeE6() == poi.getLongitudeE6()) {
						existPoi = existP;
						exist = true;
					} else {
						if (step > 9) {
							existPoi = (Poi) mapper.fromCursor(c);
							exist = true;
						}
					}
					step++;
				} while (c.moveToNext() && !exist);
				if (exist) {
					db.delete("tbl_search_record", "id=?",
							new String[] { String.valueOf(existPoi.getId()) });
				}
			}
			ContentValues values = mapper.toContentValues(poi);
			// The insert runs whether or not the table was empty or a row was removed.
			rowId = db.insert("tbl_search_record", null, values);
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
			releaseDatabase(db);
		}
		return rowId > -1;
	}

	public final boolean clearRecords() {
		SQLiteDatabase db = null;
		int result = -1;
		try {
			db = getWritableDb();
			// A null where clause deletes every row and returns the count removed; an empty table
			// gives 0, which still counts as success.
			result = db.delete("tbl_search_record", null, null);
		} catch (Exception e) {
		} finally {
			releaseDatabase(db);
		}
		return result >= 0;
	}
}
