/*
 * Maps a RouteRequest trip record to a history row and back. Its fields carry trip data: address
 * is the date, phone the start time, radius the total distance, remark the time used, status the
 * upload flag, type the points, createdAt the record time, mode the saved seconds and name the
 * rt_uid. The start and end Poi are each flattened into title, snippet, longitude and latitude
 * columns and rebuilt on read.
 */
package com.lordatec.flynavi.common.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RouteRequest;

/**
 *  历史记录作业对象存储转换
 * 
 */
public final class RouteHistoryConverter implements RowMapper {
	@Override
	public final ContentValues toContentValues(Object obj) {
		RouteRequest item = (RouteRequest) obj;
		ContentValues values = new ContentValues();
		values.put("date", item.getAddress());
		values.put("start_time", item.getPhone());
		values.put("total_distance", item.getRadius());
		values.put("use_time", item.getRemark());
		

		// getStartPoi and getEndPoi are dereferenced directly, so both points must be set before
		// saving.
		values.put("start_title", item.getStartPoi().getTitle());
		values.put("start_snippet", item.getStartPoi().getSnippet());
		// The "log" columns hold longitude.
		values.put("start_log", item.getStartPoi().getLongitude());
		values.put("start_lat", item.getStartPoi().getLatitude());
		
		values.put("end_title", item.getEndPoi().getTitle());
		values.put("end_snippet", item.getEndPoi().getSnippet());
		values.put("end_log", item.getEndPoi().getLongitude());
		values.put("end_lat", item.getEndPoi().getLatitude());
		
		values.put("is_update_success", item.getStatus());
		values.put("points", item.getType());
		
		values.put("record_time", item.getCreatedAt());
		values.put("save_seconds", item.getMode());
		values.put("rt_uid", item.getName());
		
		return values;
	}

	@Override
	public final Object fromCursor(Cursor c) {
		int seqIdx=c.getColumnIndex("id");
		int dateIdx=c.getColumnIndex("date");
		int startTimeIdx=c.getColumnIndex("start_time");
		int totalDisIdx=c.getColumnIndex("total_distance");
		int useTimeIdx=c.getColumnIndex("use_time");
		
		int startTitleIdx=c.getColumnIndex("start_title");
		int startSnippetIdx=c.getColumnIndex("start_snippet");
		int startLogIdx=c.getColumnIndex("start_log");
		int startLatIdx=c.getColumnIndex("start_lat");
		
		int endTitleIdx=c.getColumnIndex("end_title");
		int endSnippetIdx=c.getColumnIndex("end_snippet");
		int endLogIdx=c.getColumnIndex("end_log");
		int endLatIdx=c.getColumnIndex("end_lat");
		
		int isUpdateIdx=c.getColumnIndex("is_update_success");
		int pointsIdx=c.getColumnIndex("points");
		int recordTimeIdx=c.getColumnIndex("record_time");
		int saveTimeIdx=c.getColumnIndex("save_seconds");
		int idIdx=c.getColumnIndex("rt_uid");
		
		// Coordinates are read as strings and parsed with Double.valueOf, which throws
		// NumberFormatException for non-numeric text and NullPointerException for a NULL column.
		// Longitude is passed first, then latitude, the same order in which they were written.
		Poi startPoi=new Poi(Double.valueOf(c.getString(startLogIdx)), Double.valueOf(c.getString(startLatIdx)));
		startPoi.setTitle(c.getString(startTitleIdx));
		startPoi.setSnippet(c.getString(startSnippetIdx));
		
		Poi endPoi=new Poi(Double.valueOf(c.getString(endLogIdx)), Double.valueOf(c.getString(endLatIdx)));
		endPoi.setTitle(c.getString(endTitleIdx));
		endPoi.setSnippet(c.getString(endSnippetIdx));
		
		RouteRequest item = new RouteRequest();
		// The row id becomes the sort order.
		item.setSortOrder(c.getInt(seqIdx));
		item.setAddress(c.getString(dateIdx));
		item.setPhone(c.getString(startTimeIdx));
		item.setRadius(c.getInt(totalDisIdx));
		item.setRemark(c.getString(useTimeIdx));
		
		item.setStartPoi(startPoi);
		item.setEndPoi(endPoi);
		
		item.setStatus(c.getInt(isUpdateIdx));
		item.setType(c.getInt(pointsIdx));
		// The record time is read as a long, and save_seconds is read back as a string into mode.
		item.setCreatedAt(c.getLong(recordTimeIdx));
		item.setMode(c.getString(saveTimeIdx));
		item.setName(c.getString(idIdx));
		return item;
	}

}
