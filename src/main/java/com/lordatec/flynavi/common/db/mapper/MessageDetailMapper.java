/*
 * Converts MessageDetail objects to and from database rows using static methods. Both directions
 * use the same column names, so a row written by toContentValues reads back through fromCursor.
 */
package com.lordatec.flynavi.common.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.lordatec.flynavi.model.MessageDetail;

import java.util.Date;

/**
 * 消息详情的存储转换: content is kept in the "resume" column and the creation time as epoch
 * milliseconds.
 */
public final class MessageDetailMapper {

	public static ContentValues toContentValues(MessageDetail item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("simple", item.getSimple());
		values.put("resume", item.getContent());
		// A null time is stored as SQL NULL rather than 0, and fromCursor checks for that NULL.
		values.put("createTime", item.getCreateTime() == null ? null : item.getCreateTime().getTime());
		values.put("type", item.getType());
		// Booleans are written as 1 or 0, and fromCursor treats only 1 as true.
		values.put("isReach", item.isReach() ? 1 : 0);
		return values;
	}

	public static MessageDetail fromCursor(Cursor c) {
		MessageDetail item = new MessageDetail();
		item.setId(c.getLong(c.getColumnIndex("id")));
		item.setSimple(c.getString(c.getColumnIndex("simple")));
		item.setContent(c.getString(c.getColumnIndex("resume")));
		int timeIdx = c.getColumnIndex("createTime");
		if (!c.isNull(timeIdx)) {
			item.setCreateTime(new Date(c.getLong(timeIdx)));
		}
		item.setType(c.getInt(c.getColumnIndex("type")));
		item.setReach(c.getInt(c.getColumnIndex("isReach")) == 1);
		return item;
	}
}
