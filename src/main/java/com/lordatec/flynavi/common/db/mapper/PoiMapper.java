/*
 * Converts Poi objects to and from table rows, using the same column names in both directions.
 * Unlike the collect mapper, it carries "cityCode" and has no type, carefree or service columns.
 */
package com.lordatec.flynavi.common.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.lordatec.flynavi.model.Poi;

/**
 * POI的查询转换器
 *
 */
public final class PoiMapper implements RowMapper {

	@Override
	public ContentValues toContentValues(Object item) {
		// Any item that is not a Poi fails with ClassCastException.
		Poi poi = (Poi)item;
		ContentValues values = new ContentValues();
		values.put("longitude", poi.getLongitude());
		values.put("latitude", poi.getLatitude());
		values.put("poi_id", poi.getPoiId());
		values.put("title", poi.getTitle());
		values.put("snippet", poi.getSnippet());
		values.put("tel", poi.getTel());
		values.put("cityCode", poi.getCityCode());
		return values;
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		// Each column index is looked up on every call for the current row. A column missing from
		// the query gives index -1, which the getters then receive.
		Poi result = new Poi(
				cursor.getString(cursor.getColumnIndex("longitude")),
				cursor.getString(cursor.getColumnIndex("latitude")));
		result.setId(cursor.getInt(cursor.getColumnIndex("id")));
		result.setPoiId(cursor.getString(cursor.getColumnIndex("poi_id")));
		result.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		result.setSnippet(cursor.getString(cursor.getColumnIndex("snippet")));
		result.setTel(cursor.getString(cursor.getColumnIndex("tel")));
		result.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
		return result;
	}

}
