/*
 * Reads every phone number in the device contacts and groups them into one entry per contact. The
 * phone query is sorted by contact id and rows are gathered in a LinkedHashMap keyed by that id,
 * so each contact appears once, in query order, with all its normalized numbers. Contacts whose
 * numbers are all empty after cleaning are left out.
 */
package com.syrerio.maillist;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 读取手机通讯录（在子线程中调用）
 */
public class MailListInfo {

	private Context mContext;

	public MailListInfo(Context context) {
		mContext = context;
	}

	/**
	 * 返回通讯录中有号码的联系人，每人一项，号码去掉空格、横线和 +86 前缀
	 */
	public ArrayList<PersonAddtongxunMsg> getPersonMailList() {
		// Insertion order is kept, so the returned list follows the contact id order of the query.
		LinkedHashMap<Long, PersonAddtongxunMsg> contacts = new LinkedHashMap<Long, PersonAddtongxunMsg>();
		ContentResolver resolver = mContext.getContentResolver();
		String[] projection = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					long contactId = cursor.getLong(0);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					if (number == null) {
						continue;
					}
					// Example: "+86 123-4567" loses spaces and dashes to become "+861234567", then
					// the prefix strip below gives "1234567".
					number = number.replace(" ", "").replace("-", "");
					if (number.startsWith("+86")) {
						number = number.substring(3);
					}
					// A number that was only "+86" or separators ends up empty and is skipped.
					if (number.length() == 0) {
						continue;
					}
					// The first row seen for a contact supplies its name; later rows only add
					// numbers.
					PersonAddtongxunMsg msg = contacts.get(contactId);
					if (msg == null) {
						msg = new PersonAddtongxunMsg();
						msg.setName(name);
						contacts.put(contactId, msg);
					}
					// Duplicate numbers for the same contact, such as the same number with and
					// without +86, are stored once.
					if (!msg.getPhone().contains(number)) {
						msg.getPhone().add(number);
					}
				}
			} finally {
				// Closed in finally so the cursor is released even if a row fails; a null cursor
				// yields an empty list.
				cursor.close();
			}
		}
		return new ArrayList<PersonAddtongxunMsg>(contacts.values());
	}
}
