/*
 * Keeps the contact list in one SQLite table behind a content provider with three URI kinds: the
 * whole table, one row by _id, and a grouped view. All queries share one path and differ only in
 * the table expression, an optional _id condition and a GROUP BY on roster_group. Each write
 * notifies CONTENT_URI and each cursor, grouped ones included, watches CONTENT_URI, so one change
 * refreshes every list built on this provider. jid is unique, so inserting a known jid replaces
 * its row.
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
 * 好友（花名册）。表 roster 的列：
 * <ul>
 * <li>_id</li>
 * <li>jid：好友的 jid（小写）</li>
 * <li>alias：备注名；关注的店铺为 'linlindianpu'</li>
 * <li>status_mode：在线状态 StatusMode.ordinal()</li>
 * <li>status_message：状态文字</li>
 * <li>roster_group：分组名，未分组为 ""</li>
 * </ul>
 * CONTENT_URI 查询单个好友；GROUPS_URI 按 roster_group 分组查询，表的别名为 main_result，
 * 调用处用它写统计人数的子查询。
 */
public class RosterProvider extends ContentProvider {
	public static final String AUTHORITY = "com.syrerio.ll.provider.Roster";
	public static final String TABLE_ROSTER = "roster";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_ROSTER);
	public static final Uri GROUPS_URI = Uri.parse("content://" + AUTHORITY
			+ "/groups");
	/** GROUPS_URI 查询时 roster 表的别名 */
	public static final String QUERY_ALIAS = "main_result";

	/**
	 * The groups URI is only for query and getType. insert, update and delete all throw for it.
	 */
	private static final int CONTACTS = 1;
	private static final int CONTACT_ID = 2;
	private static final int GROUPS = 3;
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(AUTHORITY, TABLE_ROSTER, CONTACTS);
		URI_MATCHER.addURI(AUTHORITY, TABLE_ROSTER + "/#", CONTACT_ID);
		URI_MATCHER.addURI(AUTHORITY, "groups", GROUPS);
	}

	private RosterDatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new RosterDatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case CONTACTS:
			return "vnd.android.cursor.dir/vnd.syrerio.roster";
		case CONTACT_ID:
			return "vnd.android.cursor.item/vnd.syrerio.roster";
		case GROUPS:
			return "vnd.android.cursor.dir/vnd.syrerio.roster.group";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		String groupBy = null;
		switch (URI_MATCHER.match(uri)) {
		case CONTACTS:
			qBuilder.setTables(TABLE_ROSTER);
			break;
		case CONTACT_ID:
			qBuilder.setTables(TABLE_ROSTER);
			qBuilder.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		case GROUPS:
			// With GROUP BY roster_group, each result row stands for one distinct group value, and
			// "" counts as a group too. Columns that are not aggregated come from one row of that
			// group that SQLite picks.
			qBuilder.setTables(TABLE_ROSTER + " " + QUERY_ALIAS);
			groupBy = "roster_group";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor = qBuilder.query(db, projection, selection,
				selectionArgs, groupBy, null, sortOrder);
		// 分组的结果也随好友表的变化刷新
		cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (URI_MATCHER.match(uri) != CONTACTS) {
			throw new IllegalArgumentException("Cannot insert into URI: " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Because jid is UNIQUE ON CONFLICT REPLACE, inserting a jid that is already stored
		// deletes the old row and adds a new one with a new _id. The returned URI can therefore
		// differ from an earlier one for the same contact. "jid" is also the null-column hack for
		// empty values.
		long rowId = db.insert(TABLE_ROSTER, "jid", values);
		if (rowId < 0) {
			return null;
		}
		Uri noteUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		// This notifies the table URI, not the new row's URI, which matches the URI that every
		// cursor from query watches.
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return noteUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (URI_MATCHER.match(uri)) {
		case CONTACTS:
			count = db.update(TABLE_ROSTER, values, where, whereArgs);
			break;
		case CONTACT_ID:
			// The row form ignores the caller's where and whereArgs.
			count = db.update(TABLE_ROSTER, values,
					"_id=" + uri.getLastPathSegment(), null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (URI_MATCHER.match(uri)) {
		case CONTACTS:
			// A null where deletes every contact.
			count = db.delete(TABLE_ROSTER, where, whereArgs);
			break;
		case CONTACT_ID:
			count = db.delete(TABLE_ROSTER, "_id=" + uri.getLastPathSegment(),
					null);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return count;
	}

	private static class RosterDatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "roster.db";
		private static final int DATABASE_VERSION = 1;

		public RosterDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_ROSTER + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "jid TEXT UNIQUE ON CONFLICT REPLACE," + "alias TEXT,"
					+ "status_mode INTEGER," + "status_message TEXT,"
					+ "roster_group TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version increase drops the table, and every stored contact is lost.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROSTER);
			onCreate(db);
		}
	}
}
