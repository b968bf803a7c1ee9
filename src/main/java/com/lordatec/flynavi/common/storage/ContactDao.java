/*
 * Reads and writes contact rows in tbl_contact_info_bak, grouped by an owner code. It also reads
 * mobile numbers from the device's phone contacts provider. Table rows become SortedItem objects
 * and back through the mapper. Database handles come from getReadableDb or getWritableDb and go to
 * releaseDatabase in a finally block. Most methods catch every exception and report it only as a
 * null or false result, and replaceContacts swaps an owner's whole set of rows inside one
 * transaction.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.lordatec.flynavi.common.db.mapper.ContactConverter;
import com.lordatec.flynavi.common.db.mapper.RowMapper;
import com.lordatec.flynavi.model.SortedItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContactDao extends BaseDao {

	private Context context = null; // 上下文

	private RowMapper mapper;

	public ContactDao(Context ctx) {
		super(ctx);
		context = ctx.getApplicationContext();
		mapper = new ContactConverter();
	}

	/**
	 * Matches on owner_id equal to code and rt_uid equal to rtUid, and maps only the first
	 * matching row. Returns null when nothing matches, when the query gives no cursor, or when any
	 * exception is caught.
	 */
	public final SortedItem findContact(String code, String rtUid) {
		SQLiteDatabase readableDb = null;
		Cursor cursor = null;

		try {
			readableDb = getReadableDb();
			cursor = readableDb.query("tbl_contact_info_bak", null,
					"owner_id=? and rt_uid=?", new String[] { code, rtUid },
					null, null, null);
			if (cursor == null) {
				return null;
			}

			if (cursor.getCount() > 0 && cursor.moveToPosition(0)) {
				return (SortedItem) mapper.fromCursor(cursor);
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			releaseDatabase(readableDb);
		}
		return null;
	}

	/**
	 * Builds a list of name and cleaned number for phone entries whose number passes the mobile
	 * pattern below. Entries that fail are skipped, so the result may be empty but is not null.
	 */
	public final List getPhoneContacts() {

		List contractInfos = new ArrayList();

		Cursor cursor = context.getContentResolver().query(
				Phone.CONTENT_URI, null, null, null, null);

		SortedItem contactInfo = null;
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			final int nameColumn = cursor.getColumnIndex(Phone.DISPLAY_NAME);
			int phoneColumn = cursor.getColumnIndex(Phone.NUMBER);
			do {
				contactInfo = new SortedItem();

				String phoneNumber = cursor.getString(phoneColumn);
				// Spaces are removed, then hyphens, then every "+86". For example "+86
				// 139-1234-5678" becomes "13912345678", which the pattern below accepts.
				phoneNumber = phoneNumber.replace(" ", "");
				phoneNumber = phoneNumber.replace("-", "");
				phoneNumber = phoneNumber.replace("+86", "");
				// 去除掉所有的空格和横杆

				Pattern p = null;
				Matcher m = null;
				boolean b = false;
				// Accepts exactly 11 digits beginning 13, 15 or 18. Any other string, such as a
				// landline or a number with leftover characters, clears phoneNumber so the entry
				// is dropped.
				p = Pattern
						.compile("^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
				// 验证手机号
				m = p.matcher(phoneNumber);
				b = m.matches();
				if (!b) {
					phoneNumber = null;
				}

				// The display name goes into remark and the cleaned number into subtitle.
				if (phoneNumber != null) {
					// 联系人
					contactInfo.setRemark(cursor.getString(nameColumn));
					contactInfo.setSubtitle(phoneNumber);

					contractInfos.add(contactInfo);
				}

			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			cursor.close();
		}

		return contractInfos;
	}

	/**
	 * Returns the owner's rows in query order. It yields null both when no row matches, because
	 * contacts is created only when the cursor has rows, and when an exception is caught, so
	 * callers must test for null rather than emptiness.
	 */
	public final List getContactsByOwner(String code) {
		SQLiteDatabase readableDb = null;
		Cursor cursor = null;

		try {
			readableDb = getReadableDb();
			cursor = readableDb.query("tbl_contact_info_bak", null,
					"owner_id=?", new String[] { code }, null, null, null);
			List contacts = null;
			if (cursor == null) {
				return null;
			}

			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				contacts = new ArrayList();
				do {
					contacts.add(mapper.fromCursor(cursor));
				} while (cursor.moveToNext());
			}

			return contacts;
		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			releaseDatabase(readableDb);
		}
		return null;
	}

	/**
	 * The row is found by id equal to contact.getKind(). The result is false only when an
	 * exception keeps code at -1; an update that matches no row returns 0 and still reports true.
	 */
	public final boolean updateContact(SortedItem contact) {
		SQLiteDatabase db = null;

		int code = -1;
		try {
			db = getWritableDb();
			code = db.update("tbl_contact_info_bak",
					mapper.toContentValues(contact), "id=?",
					new String[] { String.valueOf(contact.getKind()) });
		} catch (Exception e) {
		} finally {
			releaseDatabase(db);
		}
		return code < 0 ? false : true;
	}

	/**
	 * Deletes every row of owner code, then inserts each given contact after setting its code to
	 * that owner. An empty list therefore just clears the owner's rows.
	 */
	public final boolean replaceContacts(List contacts, String code) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDb();
			db.beginTransaction();
			db.delete("tbl_contact_info_bak", "owner_id=?",
					new String[] { code });
			for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
				SortedItem contact = (SortedItem) iterator.next();
				contact.setCode(code);
				db.insert("tbl_contact_info_bak", null,
						mapper.toContentValues(contact));
			}
			// The transaction commits only if this line is reached. If the delete or any insert
			// throws, endTransaction in finally rolls everything back, leaving the owner's old
			// rows intact.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
			}
			releaseDatabase(db);
		}
		return true;
	}

	/**
	 * Returns true whatever number of rows was deleted, including zero, and false only when an
	 * exception is caught.
	 */
	public final boolean deleteContacts(String code) {
		SQLiteDatabase writableDb = null;
		boolean flag = true;
		try {
			writableDb = getWritableDb();
			writableDb.delete("tbl_contact_info_bak",
					"owner_id=?", new String[] { code });
		} catch (Exception e) {
			return false;
		} finally {
			releaseDatabase(writableDb);
		}
		return flag;
	}
}
