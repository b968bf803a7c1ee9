/*
 * Maps a TimedFlag restart record to a row and back: its update time and restore flag, plus the
 * start and end Poi flattened into title, snippet, longitude and latitude columns. The Poi columns
 * use the same layout as the route history table.
 */
package com.lordatec.flynavi.common.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.TimedFlag;

/**
 *  重启作业对象存储转换
 * 
 */
public final class RouteResetConverter implements RowMapper {
	@Override
	public final ContentValues toContentValues(Object obj) {
		TimedFlag item = (TimedFlag) obj;
		ContentValues values = new ContentValues();
		values.put("reset_time", item.getUpdatedAt());
		// The restore flag is stored explicitly as 1 or 0.
		values.put("need_restore", item.isEnabled() ? 1 : 0);
		
		// Both points are dereferenced directly, so a TimedFlag without a start or end Poi cannot
		// be saved.
		values.put("start_title", item.getStartPoi().getTitle());
		values.put("start_snippet", item.getStartPoi().getSnippet());
		values.put("start_log", item.getStartPoi().getLongitude());
		values.put("start_lat", item.getStartPoi().getLatitude());
		
		values.put("end_title", item.getEndPoi().getTitle());
		values.put("end_snippet", item.getEndPoi().getSnippet());
		values.put("end_log", item.getEndPoi().getLongitude());
		values.put("end_lat", item.getEndPoi().getLatitude());
		
		return values;
	}

	@Override
	public final Object fromCursor(Cursor c) {
		int idIdx=c.getColumnIndex("id");
		int resetTimeIdx=c.getColumnIndex("reset_time");
		int needRestoreIdx=c.getColumnIndex("need_restore");
		
		int startTitleIdx=c.getColumnIndex("start_title");
		int startSnippetIdx=c.getColumnIndex("start_snippet");
		int startLogIdx=c.getColumnIndex("start_log");
		int startLatIdx=c.getColumnIndex("start_lat");
		
		int endTitleIdx=c.getColumnIndex("end_title");
		int endSnippetIdx=c.getColumnIndex("end_snippet");
		int endLogIdx=c.getColumnIndex("end_log");
		int endLatIdx=c.getColumnIndex("end_lat");
		
		// Coordinates are parsed from their string form with Double.valueOf, longitude first.
		// Non-numeric text throws NumberFormatException and a NULL column throws
		// NullPointerException.
		Poi startPoi=new Poi(Double.valueOf(c.getString(startLogIdx)), Double.valueOf(c.getString(startLatIdx)));
		startPoi.setTitle(c.getString(startTitleIdx));
		startPoi.setSnippet(c.getString(startSnippetIdx));
		
		Poi endPoi=new Poi(Double.valueOf(c.getString(endLogIdx)), Double.valueOf(c.getString(endLatIdx)));
		endPoi.setTitle(c.getString(endTitleIdx));
		endPoi.setSnippet(c.getString(endSnippetIdx));
		
		TimedFlag item = new TimedFlag();
		item.setId(c.getInt(idIdx));
		item.setUpdatedAt(c.getLong(resetTimeIdx));
		// Any non-zero value reads as enabled.
		item.setEnabled(c.getInt(needRestoreIdx) != 0);
		item.setStartPoi(startPoi);
		item.setEndPoi(endPoi);
		return item;
	}

}
