/*
 * Stores a KeyValuePair as one traffic row: the key goes to "year", the value to "moth" and the
 * extra to "traffic". fromCursor reads them back with the same mapping.
 */
package com.lordatec.flynavi.common.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.lordatec.flynavi.model.KeyValuePair;

/**
 * 路况信息的查询转换器
 *
 */
public final class TrafficMapper implements RowMapper {

	@Override
	public ContentValues toContentValues(Object item) {
		KeyValuePair trafficInfo = (KeyValuePair)item;
		ContentValues values = new ContentValues();
		values.put("year", trafficInfo.getKey());
		values.put("moth", trafficInfo.getValue());
		values.put("traffic", trafficInfo.getExtra());
		return values;
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		int year = cursor.getColumnIndex("year");
		int moth = cursor.getColumnIndex("moth");
		int traffic = cursor.getColumnIndex("traffic");
		// All three fields are read back as strings, whatever type the columns hold.
		KeyValuePair result = new KeyValuePair();
		result.setKey(cursor.getString(year));
		result.setValue(cursor.getString(moth));
		result.setExtra(cursor.getString(traffic));
		return result;
	}

}
