/*
 * Converts PoiCollect objects to and from rows of a table whose columns are named here.
 * toContentValues builds the values for a write, and fromCursor rebuilds an object from the
 * cursor's current row. Both methods must use the same column names, so a renamed column has to
 * change in both places.
 */
package com.lordatec.flynavi.common.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.lordatec.flynavi.model.PoiCollect;

/**
 * POI收藏的查询转换器
 */
public final class PoiCollectMapper implements RowMapper {

	@Override
	public ContentValues toContentValues(Object item) {
		// The item must be a PoiCollect; any other type fails here with ClassCastException.
		PoiCollect poi = (PoiCollect)item;
		ContentValues values = new ContentValues();
		values.put("poi_id", poi.getPoiId());
		values.put("title", poi.getTitle());
		values.put("snippet", poi.getSnippet());
		values.put("tel", poi.getTel());
		values.put("longitude", poi.getLongitude());
		values.put("latitude", poi.getLatitude());
		values.put("collect_type", poi.getCollectType());
		// Stored as a boolean value, but fromCursor treats only the integer 1 as true, so any
		// other stored number reads back as false.
		values.put("is_carefree", poi.isCareFree());
		values.put("service_id", poi.getServiceId());
		return values;
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		// "id" is read here but never written by toContentValues, so the object's id is only ever
		// loaded from the row, never saved from it.
		int id = cursor.getColumnIndex("id");
		int poiId = cursor.getColumnIndex("poi_id");
		int title = cursor.getColumnIndex("title");
		int snippet = cursor.getColumnIndex("snippet");
		int tel = cursor.getColumnIndex("tel");
		int longitude = cursor.getColumnIndex("longitude");
		int latitude = cursor.getColumnIndex("latitude");
		int collectType = cursor.getColumnIndex("collect_type");
		int isCareFree = cursor.getColumnIndex("is_carefree");
		int serviceId = cursor.getColumnIndex("service_id");
		// Coordinates are passed to the constructor as strings. Only the current row is read, so
		// the caller must position the cursor first.
		PoiCollect result = new PoiCollect(cursor.getString(longitude),
				cursor.getString(latitude));
		result.setId(cursor.getInt(id));
		result.setPoiId(cursor.getString(poiId));
		result.setTitle(cursor.getString(title));
		result.setSnippet(cursor.getString(snippet));
		result.setTel(cursor.getString(tel));
		result.setCollectType(cursor.getString(collectType));
		result.setCareFree(cursor.getInt(isCareFree) == 1);
		result.setServiceId(cursor.getInt(serviceId));
		return result;
	}

}
