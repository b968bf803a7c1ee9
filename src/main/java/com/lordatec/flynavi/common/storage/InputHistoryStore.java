/*
 * Keeps typed-input history in tbl_input_history, where each row is tagged with a type number.
 * Every method opens the database through the shared BaseDao lock and gives it back in a finally
 * block via releaseDatabase, so the lock is freed even when a query throws. Errors become null or
 * false return values, and rows are converted to and from CountedText objects through
 * historyMapper.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lordatec.flynavi.common.db.mapper.KeyValueConverter;
import com.lordatec.flynavi.common.db.mapper.RowMapper;
import com.lordatec.flynavi.model.CountedText;

import java.util.ArrayList;
import java.util.List;

public final class InputHistoryStore extends BaseDao {

    private RowMapper historyMapper = new KeyValueConverter();

    public InputHistoryStore(Context context) {
        super(context);
    }

    // Returns at most ten entries, newest first, or null when there are none.
    public final List getRecentHistory() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDb();
            // Only type 0 rows are read, highest id first, and the list holds each entry's
            // getText() string rather than the CountedText itself.
            cursor = db.query("tbl_input_history", null, "type=?", new String[]{String.valueOf(0)}, null, null, "id desc");
            List historys = null;
            if (cursor != null && cursor.getCount() > 0) {
                int listSize = (cursor.getCount() > 10) ? 10 : cursor.getCount();
                historys = new ArrayList(listSize);
                if (cursor.moveToFirst()) {
                    int count = 0;
                    // The loop ends once listSize entries have been added. With 15 rows, listSize
                    // is 10 and the tenth pass makes ++count reach 10. With 3 rows, moveToNext
                    // fails after the third. count only advances after moveToNext succeeds.
                    do {
                        CountedText history = (CountedText) historyMapper.fromCursor(cursor);
                        historys.add(history.getText());
                    } while (cursor.moveToNext() && ++count < listSize);
                }
            }
            return historys;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }
    }

    public final boolean saveHistory(CountedText element) {
        // Empty or null text is rejected before the lock is taken, so nothing is written.
        if (TextUtils.isEmpty(element.getText())) {
            return false;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        CountedText oldElement = null;
        boolean isOldElementFound = false;
        try {
            db = getWritableDb();
            // Unlike getRecentHistory, this checks the rows whose type equals the element's
            // getIndex() value.
            cursor = db.query("tbl_input_history", null, "type=?", new String[]{String.valueOf(element.getIndex())}, null, null, "id desc");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int i = 0;
                do {
                    CountedText history = (CountedText) historyMapper.fromCursor(cursor);
                    if (history.getText().equals(element.getText())) {
                        // the same text is already stored: replace it
                        oldElement = history;
                        isOldElementFound = true;
                    } else if (i > 9) {
                        // more than ten entries: remove the one past the limit
                        oldElement = (CountedText) historyMapper.fromCursor(cursor);
                        isOldElementFound = true;
                    }
                    i++;
                } while (cursor.moveToNext() && !isOldElementFound);
            }

            if (isOldElementFound) {
                // The chosen row is found by matching its getCount() value against the id column.
                db.delete("tbl_input_history", "id=?", new String[]{String.valueOf(oldElement.getCount())});
            }

            long ret = db.insert("tbl_input_history", null, historyMapper.toContentValues(element));
            return ret > -1;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseDatabase(db);
        }
    }

    public final boolean clearHistory() {
        int ret;
        SQLiteDatabase db = null;
        try {
            db = getWritableDb();
            // Only type 0 rows are removed. A count of zero still means success, and only an
            // exception yields false.
            ret = db.delete("tbl_input_history", "type=?", new String[]{String.valueOf(0)});
        } catch (Exception e) {
            ret = -1;
        } finally {
            releaseDatabase(db);
        }
        return !(ret < 0);
    }
}
