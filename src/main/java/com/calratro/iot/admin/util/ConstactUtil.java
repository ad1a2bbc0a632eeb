/*
 * Adds a phone contact through the contacts ContentProvider. It looks up the name first, then
 * inserts a raw contact row, a name data row and one phone row per number, all linked by the raw
 * contact id.
 */
package com.calratro.iot.admin.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

/**
 * 系统联系人工具
 */
public class ConstactUtil {

	/**
	 * 添加联系人（已有同名联系人时不添加）
	 * @param name		姓名
	 * @param numbers	电话号码
	 */
	public static void insertConstacts(Context context, String name, List<String> numbers) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID},
					ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[]{name}, null);
			// Any existing contact whose display name equals the given name stops the insert.
			if (cursor != null && cursor.getCount() > 0) {
				return;
			}
			// The empty raw contact supplies the id that every following data row refers to.
			Uri rawUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
			if (rawUri == null) {
				return;
			}
			long rawId = ContentUris.parseId(rawUri);
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
			values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
			values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
			for (String number : numbers) {
				values = new ContentValues();
				values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
				values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
				// Every number is stored as a work phone.
				values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
				resolver.insert(ContactsContract.Data.CONTENT_URI, values);
			}
		} catch (Exception e) {
			// Errors are only printed; rows inserted before the failure remain.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// Closed in finally, so the cursor is also released on the early returns.
				cursor.close();
			}
		}
	}
}
