/*
 * Serves one SQLite table of chat messages through a content provider, with one URI for the whole
 * table and one for a single row by _id. URI_MATCHER decides the kind of each request. Row URIs
 * add an _id condition, and table URIs use the caller's selection. Successful inserts, and all
 * updates and deletes, notify the content resolver, and each cursor from query watches its request
 * URI, so observers learn of changes. The helper creates the database file the first time it is
 * opened.
 */
package com.syrerio.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * 聊天记录。表 chats 的列：
 * <ul>
 * <li>_id</li>
 * <li>date：消息时间（毫秒）</li>
 * <li>from_me：0 收到，1 发出</li>
 * <li>jid：对方的 jid（小写，不带 resource）</li>
 * <li>nickname：对方的昵称</li>
 * <li>message：消息的 JSON（entity.Msg）</li>
 * <li>read：收到的消息 0 未读、1 已读；发出的消息 0 未发出（离线保存）、1 已发出</li>
 * </ul>
 * content://com.syrerio.ll.provider.Chatss/chats 为整张表，/chats/&lt;_id&gt; 为一行。
 */
public class ChatProvider extends ContentProvider {
	public static final String AUTHORITY = "com.syrerio.ll.provider.Chatss";
	public static final String TABLE_NAME = "chats";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_NAME);

	/**
	 * These are the match codes from URI_MATCHER. The "/#" pattern accepts only a numeric last
	 * segment, so row URIs reach the "_id=" strings below with digits only.
	 */
	private static final int MESSAGES = 1;
	private static final int MESSAGE_ID = 2;
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(AUTHORITY, TABLE_NAME, MESSAGES);
		URI_MATCHER.addURI(AUTHORITY, TABLE_NAME + "/#", MESSAGE_ID);
	}

	private ChatDatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		// This only builds the helper. The database is created or opened on the first
		// getReadableDatabase or getWritableDatabase call.
		mOpenHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			return "vnd.android.cursor.dir/vnd.syrerio.chat";
		case MESSAGE_ID:
			return "vnd.android.cursor.item/vnd.syrerio.chat";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		qBuilder.setTables(TABLE_NAME);
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			break;
		case MESSAGE_ID:
			// appendWhere is ANDed with the caller's selection. For /chats/7 with selection
			// "read=0", the query returns row 7 only if it is unread.
			qBuilder.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor = qBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		// The notification URI also covers descendant URIs, so a cursor on /chats hears the row
		// URI that insert notifies.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (URI_MATCHER.match(uri) != MESSAGES) {
			throw new IllegalArgumentException("Cannot insert into URI: " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// "date" is the null-column hack: with empty values, SQLite still gets a row by putting
		// NULL into date. db.insert returns -1 on failure, and that becomes a null result.
		long rowId = db.insert(TABLE_NAME, "date", values);
		if (rowId < 0) {
			return null;
		}
		Uri noteUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(noteUri, null);
		return noteUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			count = db.update(TABLE_NAME, values, where, whereArgs);
			break;
		case MESSAGE_ID:
			// The row form ignores the caller's where and whereArgs, and only the id in the path
			// selects the row.
			count = db.update(TABLE_NAME, values, "_id=" + uri.getLastPathSegment(),
					null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// This notifies even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			// A null where deletes every message in the table.
			count = db.delete(TABLE_NAME, where, whereArgs);
			break;
		case MESSAGE_ID:
			count = db.delete(TABLE_NAME, "_id=" + uri.getLastPathSegment(), null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private static class ChatDatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "chat.db";
		private static final int DATABASE_VERSION = 1;

		public ChatDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so an old row URI
			// never points at a newer message.
			db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "date INTEGER," + "from_me INTEGER," + "jid TEXT,"
					+ "nickname TEXT," + "message TEXT," + "read INTEGER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version increase drops the table, and every stored message is lost.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}
}
