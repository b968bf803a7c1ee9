/*
 * Stores a CountedText as a two-column row: its text in key and its index in type.
 */
package com.lordatec.flynavi.common.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.lordatec.flynavi.model.CountedText;

/**
 * 简单 keyValue 对象数据库存储转换
 * 
 */
public final class KeyValueConverter implements RowMapper {
	@Override
	public final ContentValues toContentValues(Object obj) {
		CountedText item = (CountedText)obj;
		ContentValues values = new ContentValues();
		values.put("key", item.getText());
		values.put("type", item.getIndex());
		return values;
	}
	@Override
	public final Object fromCursor(Cursor c) {
		CountedText item = new CountedText();
		item.setText(c.getString(c.getColumnIndex("key")));		
		item.setIndex(c.getInt(c.getColumnIndex("type")));
		// On read, the row id is placed in the count field; count itself is never written by
		// toContentValues.
		item.setCount(c.getInt(c.getColumnIndex("id")));
		return item;
	}

}
