/*
 * Untyped contract for converting a model object to a table row and back.
 */
package com.lordatec.flynavi.common.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Converts one model object to the column values of its table and back from a cursor row.
 */
public interface RowMapper {

	ContentValues toContentValues(Object item);

	Object fromCursor(Cursor cursor);
}
