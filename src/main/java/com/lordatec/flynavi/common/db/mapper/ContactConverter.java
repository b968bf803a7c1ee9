/*
 * Converts a SortedItem contact to and from a database row. toContentValues writes its fields
 * under the contact columns and fromCursor reads the same columns back, so both methods must keep
 * the same column names.
 */
package com.lordatec.flynavi.common.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.lordatec.flynavi.common.util.PinyinUtil;
import com.lordatec.flynavi.model.SortedItem;

/**
 *  远程联系人对象数据库存储处理
 * 
 */
public final class ContactConverter implements RowMapper, BaseColumns {
	@Override
	public final ContentValues toContentValues(Object obj) {
		SortedItem item = (SortedItem) obj;
		ContentValues values = new ContentValues();
		values.put("name", item.getRemark());
		values.put("tel", item.getSubtitle());
		values.put("rt_uid", item.getDetail());
		// short_name holds the pinyin of the remark and is computed on every write; fromCursor
		// loads the stored value into the name field rather than recomputing it.
		values.put("short_name",
				PinyinUtil.toPinyin(item.getRemark()));
			    values.put("info_type", item.getPriority());
				values.put("owner_id", item.getCode());
		return values;
	}

	@Override
	public final Object fromCursor(Cursor c) {
		SortedItem item = new SortedItem();
		// The row id lands in the kind field, and info_type is restored as the priority.
		item.setKind(c.getInt(c.getColumnIndex("id")));
		item.setPriority(c.getInt(c.getColumnIndex("info_type")));
		item.setRemark(c.getString(c.getColumnIndex("name")));
		item.setName(c.getString(c.getColumnIndex("short_name")));
		item.setSubtitle(c.getString(c.getColumnIndex("tel")));
		item.setDetail(c.getString(c.getColumnIndex("rt_uid")));
		item.setCode(c.getString(c.getColumnIndex("owner_id")));
		return item;
	}
}
