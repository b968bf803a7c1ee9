/*
 * Stores download items, held as NaviOption objects, in tbl_downloaditem, converting them with
 * DownloadItemConverter. Public methods run under the lock inherited from BaseStore and close the
 * database they open at the end of the call. After each insert, loadItemId looks the new row up
 * again to give the object its id. updateItem, updateItems and deleteItem then use that id to find
 * the row.
 */
package com.lordatec.flynavi.common.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordatec.flynavi.common.db.mapper.DownloadItemConverter;
import com.lordatec.flynavi.model.NaviOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadDao extends BaseStore {

	private DownloadItemConverter itemMapper = null;

	public DownloadDao(Context ctx) {
		super(ctx);
		itemMapper = new DownloadItemConverter();
	}

	/**
	 * Finds rows whose itemKey equals the item's route id and whose vsersion equals its travel
	 * mode, then sets the item's sequence to each id in turn. With several matches, the last one
	 * in cursor order wins; with none, the sequence is left unchanged.
	 */
	private static void loadItemId(SQLiteDatabase db, NaviOption item) {
		Cursor cursor = db.query("tbl_downloaditem", new String[] { "id" },
				"itemKey=? AND vsersion =? ", new String[] {
						item.getRouteId(), item.getTravelMode() }, null, null,
				null);
		if (cursor != null) {
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {
				int id = 0;
				do {
					id = cursor.getInt(0);
					item.setSequence(id);
				} while (cursor.moveToNext());
			}
		}

		cursor.close();
	}

	/**
	 * Updates each item's row by its sequence id inside one transaction, and an item whose id
	 * matches no row changes nothing. A null or empty list returns before the database is opened.
	 */
	public final void updateItems(List itemList) {
		synchronized (lock) {
			if (itemList == null || itemList.isEmpty()) {
				return;
			}

			SQLiteDatabase db = getWritableDb();
			db.beginTransaction();

			for (Iterator<NaviOption> iterator = itemList.iterator(); iterator
					.hasNext();) {
				NaviOption item = (NaviOption) iterator.next();

				ContentValues contentValue = itemMapper.toContentValues(item);

				db.update("tbl_downloaditem", contentValue, "id=?  ",
						new String[] { String.valueOf(item.getSequence()) });
			}

			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Returns true only when at least one row with the item's sequence id changed; rowId actually
	 * holds the updated-row count.
	 */
	public final boolean updateItem(NaviOption item) {
		synchronized (lock) {
			SQLiteDatabase db = getWritableDb();

			ContentValues contentValue = itemMapper.toContentValues(item);

			long rowId = db.update("tbl_downloaditem", contentValue,
					"id=?  ", new String[] { String.valueOf(item.getSequence()) });

			db.close();
			return rowId <= 0 ? false : true;
		}
	}

	/**
	 * Returns the id that loadItemId read back. If the insert or the lookup throws, the error is
	 * printed and the item's previous sequence is returned.
	 */
	public final long insertItem(NaviOption item) {
		synchronized (lock) {
			SQLiteDatabase db = getWritableDb();
			try {
				ContentValues contentValue = itemMapper.toContentValues(item);
				db.insert("tbl_downloaditem", null, contentValue);
				loadItemId(db, item);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
			return item.getSequence();
		}
	}

	/**
	 * loadItemId runs on the same connection inside the open transaction, so each item gets its
	 * new row id even before the commit.
	 */
	public final void insertItems(List items) {
		synchronized (lock) {
			if (items == null || items.isEmpty()) {
				return;
			}

			SQLiteDatabase db = getWritableDb();
			db.beginTransaction();

			for (Iterator<NaviOption> iterator = items.iterator(); iterator
					.hasNext();) {
				NaviOption item = (NaviOption) iterator.next();
				ContentValues contentValue = itemMapper.toContentValues(item);
				db.insert("tbl_downloaditem", null, contentValue);
				loadItemId(db, item);
			}

			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Returns all rows ordered by ascending id; an empty table gives an empty list, not null.
	 */
	public final ArrayList getAllItems() {
		synchronized (lock) {
			ArrayList items = new ArrayList();
			SQLiteDatabase db = getReadableDb();
			Cursor cursor = db.query("tbl_downloaditem", null,
					null, null, null, null, "id ASC");

			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {
				do {
					items.add(itemMapper.toItem(cursor));
				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();
			return items;
		}
	}

	/**
	 * True when at least one row with the item's sequence id was deleted; false when none matched
	 * or an exception was caught.
	 */
	public final boolean deleteItem(NaviOption updateItem) {
		synchronized (lock) {
			SQLiteDatabase db = getWritableDb();
			int delCount = 0;
			try {
				delCount = db.delete("tbl_downloaditem",
						"id=? ", new String[] { String.valueOf(updateItem
								.getSequence()) });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
			return delCount != 0;
		}
	}

}
