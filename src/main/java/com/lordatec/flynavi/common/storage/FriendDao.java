/*
 * Keeps friend records in tbl_friend_info, each belonging to an owner_id and told apart within it
 * by rt_uid. The mapper converts between rows and FriendInfo. Reads can be narrowed to friends
 * whose share_loc_to_me is "0". Writes cover single update, delete and insert-or-update, plus
 * replacing an owner's whole list in one transaction. Exceptions become null or false, and each
 * method passes its database to releaseDatabase in finally.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordatec.flynavi.common.db.mapper.FriendConverter;
import com.lordatec.flynavi.common.db.mapper.RowMapper;
import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.provider.FriendManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FriendDao extends BaseDao {

	private RowMapper mapper;

	public FriendDao(Context ctx) {
		super(ctx);
		mapper = new FriendConverter();
	}

	/**
	 * When type equals FriendManager.SHARE_LOCATION_FILTER, the query adds share_loc_to_me="0";
	 * any other type returns all of the owner's friends. Returns an empty list when nothing
	 * matches and null only when an exception is caught.
	 */
	public final List getFriends(String code, int type) {
		SQLiteDatabase readableDb = null;
		List friendInfos = new ArrayList();
		Cursor cursor = null;

		try {
			readableDb = getReadableDb();
			cursor = null;
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("owner_id=?");
			if (type == FriendManager.SHARE_LOCATION_FILTER) {
				sqlBuffer.append(" and share_loc_to_me=?");
				String as[] = new String[2];
				as[0] = code;
				as[1] = "0";
				cursor = readableDb.query("tbl_friend_info", null,
						sqlBuffer.toString(), as, null, null, null);
			} else {
				String as1[] = new String[1];
				as1[0] = code;
				cursor = readableDb.query("tbl_friend_info", null,
						sqlBuffer.toString(), as1, null, null, null);
			}

			if (null == cursor) {
				return friendInfos;
			}

			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {
				do {
					friendInfos.add(mapper.fromCursor(cursor));
				} while (cursor.moveToNext());
			}
			return friendInfos;
		} catch (Exception e) {
			return null;
		} finally {
			if (null != cursor) {
				cursor.close();
			}

			releaseDatabase(readableDb);
		}
	}

	/**
	 * Matches by owner and rt_uid, not by id. The result is true unless an exception leaves code
	 * at -1, so zero matched rows still count as success.
	 */
	public final boolean updateFriend(FriendInfo frd) {
		SQLiteDatabase db = null;

		int code = -1;
		try {
			db = getWritableDb();
			code = db.update("tbl_friend_info", mapper.toContentValues(frd),
					"owner_id=? and rt_uid=?", new String[] {
							frd.getOwnerId(), frd.getRtUid() });
		} catch (Exception e) {

		} finally {
			releaseDatabase(db);
		}
		return code < 0 ? false : true;
	}

	/**
	 * Same result rule as updateFriend: only an exception gives false.
	 */
	public final boolean deleteFriend(String ownerId, String rtuId) {
		SQLiteDatabase db = null;

		int code = -1;
		try {
			db = getWritableDb();
			code = db.delete("tbl_friend_info",
					"owner_id=? and rt_uid=?", new String[] { ownerId, rtuId });

		} catch (Exception e) {

		} finally {
			releaseDatabase(db);
		}
		return code < 0 ? false : true;
	}

	/**
	 * The delete and all inserts share one transaction. If an exception stops
	 * setTransactionSuccessful from running, endTransaction rolls both back and the method returns
	 * false.
	 */
	public final boolean replaceFriends(String code, List fris) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDb();
			db.beginTransaction();

			db.delete("tbl_friend_info", "owner_id=?",
					new String[] { code });
			FriendInfo friendInfo;
			// The insert sits in the for statement's update clause, so it runs after the body has
			// fetched the next friend and set its owner id. Each friend is therefore saved under
			// owner code.
			for (Iterator iterator = fris.iterator(); iterator.hasNext(); db
					.insert("tbl_friend_info", null,
							mapper.toContentValues(friendInfo))) {
				friendInfo = (FriendInfo) iterator.next();
				friendInfo.setOwnerId(code);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
			releaseDatabase(db);
		}
		return true;
	}

	/**
	 * Inserts when no row has this owner_id and rt_uid; otherwise it updates the first match by
	 * its id. Success means l > -1: the insert did not return -1, or the update ran. A failed
	 * moveToPosition or a caught exception gives false.
	 */
	public final boolean saveFriend(FriendInfo friendInfo) {
		SQLiteDatabase writableDb = null;
		long l = -1L;
		try {
			writableDb = getWritableDb();
			Cursor cursor = writableDb.query(
					"tbl_friend_info", null,
					"owner_id=? and rt_uid=?",
					new String[] { friendInfo.getOwnerId(),
							friendInfo.getRtUid() }, null, null, null);
			if (cursor == null || cursor.getCount() <= 0) {
				l = writableDb.insert("tbl_friend_info", null,
						mapper.toContentValues(friendInfo));
			} else if (cursor.moveToPosition(0)) {
				FriendInfo fri = (FriendInfo) mapper
						.fromCursor(cursor);

				l = writableDb.update("tbl_friend_info",
						mapper.toContentValues(friendInfo), "id=?",
						new String[] { String.valueOf(fri.getId()) });
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			l = -1L;
		} finally {
			releaseDatabase(writableDb);
		}

		if (l > -1L)
			return true;
		else
			return false;
	}
}
