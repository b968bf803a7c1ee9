/*
 * Stores message details in tbl_message_detail and reads them back newest first by createTime.
 * Both methods hold the monitor of the inherited lock object while they work. Rows are converted
 * through MessageDetailMapper's static methods.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordatec.flynavi.common.db.mapper.MessageDetailMapper;
import com.lordatec.flynavi.model.MessageDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageDetailStore extends BaseStore {

    private MessageDetailMapper messageDetailMapper;

    public MessageDetailStore(Context context) {
        super(context);
        messageDetailMapper = new MessageDetailMapper();
    }

    public final boolean saveMessageDetails(List messages) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDb();
            try {
                // All inserts and the trim run in one transaction. If anything throws,
                // endTransaction runs without the success mark and every change is rolled back. An
                // insert that only returns -1 does not throw, so the other rows are still
                // committed.
                db.beginTransaction();
                for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
                    MessageDetail messageDetail = (MessageDetail) iterator.next();
                    db.insert("tbl_message_detail", null, MessageDetailMapper.toContentValues(messageDetail));
                }
                // keep only the 50 newest messages
                db.execSQL("DELETE FROM tbl_message_detail WHERE id NOT IN (SELECT id from tbl_message_detail order by createTime desc limit 50)");
                db.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        // Reached only when the save failed.
        return false;
    }

    public final List getMessageDetails() {
        List result;
        synchronized (lock) {
            SQLiteDatabase db = getReadableDb();
            Cursor cursor = db.query("tbl_message_detail", null, null, null, null, null, "createTime desc");
            result = new ArrayList();
            // An empty table gives an empty list, never null.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Rows arrive in createTime order, so the first element is the newest
                        // message.
                        MessageDetail messageDetail = MessageDetailMapper.fromCursor(cursor);
                        result.add(messageDetail);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return result;
    }
}
