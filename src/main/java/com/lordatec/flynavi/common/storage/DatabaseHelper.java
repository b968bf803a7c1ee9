/*
 * Creates and opens the app's SQLite file flynavi.db at schema version 1 and defines all its
 * tables: search records, collected places, input history, navigation records, message details,
 * backup contacts, friends, download items and navigation restore data. getInstance hands out one
 * shared helper, built from the application context. Tables are made only when the file is first
 * created, and onUpgrade does nothing.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

	private Context context = null;

	// singleton
	private static DatabaseHelper instance = null;

	/**
	 * Runs the two-argument constructor first, then keeps ctx, which getInstance always supplies
	 * as the application context.
	 */
	private DatabaseHelper(Context ctx) {
		this(ctx, "flynavi.db");
		this.context = ctx;
	}

	/**
	 * Passes version 1 and a null cursor factory. SQLiteOpenHelper opens or creates the file only
	 * when a readable or writable database is first requested.
	 */
	private DatabaseHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	// 单例模式获取对象
	public static synchronized DatabaseHelper getInstance(Context ctx) {
		// The method is synchronized on the class, so concurrent first calls still create only one
		// instance.
		if (instance == null) {
			instance = new DatabaseHelper(ctx.getApplicationContext());
		}
		return instance;
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet. Besides the
	 * tables, it adds two triggers on tbl_poi_collect that remove other rows with is_carefree=1
	 * and the same collect_type. One fires before inserting a carefree row and deletes all such
	 * rows. The other fires before an update that makes a row carefree and spares the updated row
	 * itself via id!=NEW.id. For example, if row 3 is the carefree row of type A, inserting
	 * another carefree type-A row deletes row 3 first.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// 搜索记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "tbl_search_record" + "("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "poi_id VARCHAR,"
				+ "title VARCHAR," + "snippet VARCHAR," + "tel VARCHAR,"
				+ "cityCode VARCHAR," + "latitude VARCHAR,"
				+ "longitude VARCHAR" + ");");

		// 快捷记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "tbl_poi_collect" + "("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "poi_id VARCHAR,"
				+ "title VARCHAR," + "snippet VARCHAR," + "tel VARCHAR,"
				+ "latitude VARCHAR," + "longitude VARCHAR,"
				+ "collect_type VARCHAR," + "is_carefree INTEGER,"
				+ "service_id VARCHAR" + ");");

		// 快捷记录插入触发器
		db.execSQL("CREATE TRIGGER trg_poi_collect_insert BEFORE INSERT ON "
				+ "tbl_poi_collect"
				+ " FOR EACH ROW WHEN New.is_carefree=1 AND EXISTS (SELECT * FROM "
				+ "tbl_poi_collect"
				+ " WHERE collect_type=NEW.collect_type AND is_carefree=1) BEGIN DELETE FROM "
				+ "tbl_poi_collect"
				+ " WHERE collect_type=NEW.collect_type AND is_carefree=1;END;");

		// 快捷记录更新触发器
		db.execSQL("CREATE TRIGGER trg_poi_collect_update BEFORE UPDATE ON "
				+ "tbl_poi_collect"
				+ " FOR EACH ROW WHEN NEW.is_carefree=1 AND EXISTS (SELECT * FROM "
				+ "tbl_poi_collect"
				+ " WHERE collect_type=New.collect_type AND is_carefree=1) BEGIN DELETE FROM "
				+ "tbl_poi_collect"
				+ " WHERE collect_type=NEW.collect_type AND is_carefree=1 AND id!=NEW.id;END;");

		// 搜索输入历史记录
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "tbl_input_history" + "("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "key VARCHAR,"
				+ "type VARCHAR" + ");");

		// 导航记录
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "tbl_naviRecord" + "("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "date VARCHAR, "
				+ "start_time VARCHAR, "
				+ "total_distance INTEGER, "
				+ "use_time VARCHAR, " + "start_title VARCHAR, "
				+ "start_snippet VARCHAR, " + "start_log VARCHAR, "
				+ "start_lat VARCHAR, " + "end_title VARCHAR, "
				+ "end_snippet VARCHAR, " + "end_log VARCHAR, "
				+ "end_lat VARCHAR,"
				+ "save_seconds VARCHAR,"
				+ "record_time LONG,"
				+ "points INTEGER,"
				+ "is_update_success INTEGER,"
				+ "rt_uid VARCHAR" + ");");

		// This table has no primary key. Its id column is declared Long, which SQLite gives
		// numeric affinity, so duplicate ids are accepted.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "tbl_message_detail" + "("
				+ "id Long , simple " + "VARCHAR ,resume VARCHAR, createTime Long, type INTEGER,isReach INTEGER);");

		// Backing table for ContactDao. owner_id groups rows per owner, and updateContact matches
		// id against the item's kind.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "tbl_contact_info_bak" + "(" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name VARCHAR," + "tel VARCHAR," + "short_name VARCHAR,"
				+ "rt_uid VARCHAR," + "owner_id VARCHAR,"
				+ "info_type" + " VARCHAR"/*联系人中的类型*/ + ");");

		// Backing table for FriendDao, where rows are addressed by the owner_id and rt_uid pair. A
		// share_loc_to_me value of "0" is what the location filter selects.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "tbl_friend_info" + "("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "rt_uid VARCHAR,"
				+ "owner_id VARCHAR," + "nick_name VARCHAR,"
				+ "sex VARCHAR," + "alias VARCHAR," + "short_name VARCHAR,"
				+ "share_loc_to_me VARCHAR," + "share_loc_to_friend VARCHAR,"
				+ "big_head_img_url VARCHAR,small_head_img_url VARCHAR" + ");");

		// Backing table for DownloadDao, which reads a new row's id back by itemKey and vsersion
		// after each insert.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "tbl_downloaditem" + "("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "itemKey VARCHAR, "
				+ "downUrl VARCHAR ,  " + "name VARCHAR, "
				+ "fileName VARCHAR, " + "innerFiles VARCHAR, "
				+ "status INTEGER," + "percent INTEGER,"
				+ "downSize INTEGER," + "totalSize INTEGER,"
				+ "needUnzip INTEGER," + "vsersion VARCHAR,"
				+ "type VARCHAR" + ");");

		// Start and end points keep their title, snippet, log and lat as text columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "tbl_naviRestore" + "("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "reset_time VARCHAR,"
				+ "need_restore INTEGER,"
				+ "start_title VARCHAR,"
				+ "start_snippet VARCHAR,"
				+ "start_log VARCHAR,"
				+ "start_lat VARCHAR,"
				+ "end_title VARCHAR,"
				+ "end_snippet VARCHAR," + "end_log VARCHAR,"
				+ "end_lat VARCHAR);");
	}

	/**
	 * Does nothing, so raising the version passed to the constructor changes no existing table;
	 * only a fresh database runs onCreate.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		// 数据库升级，暂时不需要
	}
}
