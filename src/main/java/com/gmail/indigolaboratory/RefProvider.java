/*
 * Serves an SQLite reference database through a content provider. onCreate has RefDbHelperZip
 * build and open the database file and keeps the handle in db; query, insert and delete then run
 * against that one handle. Queries pick one of the helper's SQL texts by comparing the incoming
 * URI with the public content URIs, append WHERE and ORDER BY clauses, and register the cursor for
 * change notification. Insert and delete work only on the INDMKBCHOOSES table and notify
 * listeners. The static inLoadData flag is true while onCreate is building the database.
 */
package com.gmail.indigolaboratory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public class RefProvider extends ContentProvider {

	/**
	 * Set by makeDb and used by every query and write. It stays null if setup throws before a
	 * handle is obtained, and onCreate then returns false.
	 */
	private SQLiteDatabase db;
	
	public RefDbHelperZip dbHelper;

	public static final String DB_FILE = "MKB10.DB";

	static final int IDD_PROGRESS = 0;
	public static final int URI_CODE = 1;
	public static final int URI_CODE_ID = 2;
	
	
	public static final String HTML_HEAD = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\"> <HTML><HEAD><META content=\"text/html; charset=UTF-8\" http-equiv=Content-Type><BODY>";
	public static final String HTML_END = "</BODY></HTML>";
	public static final String HTML_INTERVAL = "<DIV>&nbsp;</DIV>";

	
    public static final String HTML_TEXT_TITLE_BEGIN = "<DIV><FONT color=#46509b SIZE = 4>";
    public static final String HTML_TEXT_TITLE_END = "</FONT></DIV>";
    
    public static final String HTML_TEXT_LI_BEGIN = "<DIV>";
    public static final String HTML_TEXT_LI_END = "</DIV>";
    
    public static final String HTML_TEXT_INFO_BEGIN = "<DIV><FONT color=#4f4f4f SIZE = 3>";
    public static final String HTML_TEXT_INFO_END = "</FONT></DIV>";
	
	
	// путь к базе
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ "com.gmail.indigolaboratory.indRefMKB.refprovider"
			+ "/INDMKB");
	
	// путь к избранному
	public static final Uri CONTENT_URI_CHOOSES = Uri.parse("content://"
			+ "com.gmail.indigolaboratory.indRefMKB.refprovider"
			+ "/INDMKBCHOOSES");

	// путь к загрузке базы в память

	public static final Uri CONTENT_URI_LOADATA = Uri.parse("content://"
			+ "com.gmail.indigolaboratory.indRefMKB.refprovider" + "/LOADDATA");

	public static final Uri CONTENT_URI_INFO = Uri.parse("content://"
			+ "com.gmail.indigolaboratory.indRefMKB.refprovider" + "/ITEMINFO");
	
	
	
	
	// диалоговое окно для ожидания загрузки базы в память
	public static ProgressDialog mProgress;

	public static Activity mActivity = null;
	/**
	 * Raised at the start of onCreate and lowered once setup finishes, whether or not setup
	 * succeeded.
	 */
	public static boolean inLoadData = true;

	public static boolean orientationChanged = false;

	private static final UriMatcher mUriMatcher;
	private static HashMap<String, String> mRefMap;

	public String getDbName(){
		return DB_FILE;
	}

	static {
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mUriMatcher.addURI(
				"com.gmail.indigolaboratory.mkbprof.refprovider",
				"INDMKB", URI_CODE);
		mUriMatcher.addURI(
				"com.gmail.indigolaboratory.mkbprof.refprovider",
				"INDMKB/#", URI_CODE_ID);

		mRefMap = new HashMap<String, String>();
		mRefMap.put("_id", "_id");

		mRefMap.put("NAME", "NAME");
		mRefMap.put("IDPARENT", "IDPARENT");
		mRefMap.put("LEVELNO", "LEVELNO");
		
		mRefMap.put("CODE", "CODE");
		mRefMap.put("HASCHILD", "HASCHILD");
		
		mRefMap.put("INCHOOSES", "INCHOOSES");
		
	}

	private String TAG = "RefProvider";

	/**
	 * Creates the database file, opens it for writing, closes that first handle and opens it
	 * again, then returns the helper's check on the reopened handle. An IOException from creation
	 * propagates to onCreate.
	 */
	private boolean makeDb() throws IOException{
		dbHelper.createDataBase();
		dbHelper.openDataBaseWrite();
		db = dbHelper.getDatabase();

		if (db != null) 
			db.close();
		
		dbHelper.openDataBaseWrite();
		db = dbHelper.getDatabase();

		return dbHelper.checkDatabase(db);
	}
	
	@Override
	public boolean onCreate() {
		inLoadData = true;

		boolean val = false;
		dbHelper = new RefDbHelperZip(getContext(),"data.jet", DB_FILE);

		try {
			val = makeDb();
			
			// One retry: a failed check runs the whole create, open and check sequence a second
			// time.
			if (!val)
				val = makeDb();
				
		} catch (Exception e) {
			Log.e(TAG, "DatabaseHelper Exception", e);
		}

		inLoadData = false;
		// Success is judged only by having a handle, so a database that failed both checks still
		// reports true.
		return (db == null) ? false : true;
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection,
			String[] selectionArgs, String sort) {

		String orderBy;
		Cursor c = null;

		// The WHERE below always takes a condition, so no selection means all rows.
		if (TextUtils.isEmpty(selection)) {
			selection = "1";
		}

		if (url.equals(CONTENT_URI)) {
			// Сортировка по умолчанию
			if (TextUtils.isEmpty(sort)) {
				orderBy = "r.CODE" + ", "
						+ "r.NAME";
			} else {
				orderBy = sort;
			}

			// Example: with no selection and no sort, this yields SQL_MAIN followed by WHERE 1
			// ORDER BY r.CODE, r.NAME, with selectionArgs bound to any ? placeholders. Selection
			// and sort are pasted into the SQL text as given.
			String sql = RefDbHelperZip.SQL_MAIN + " WHERE " + selection
					+ " ORDER BY " + orderBy;
			c = db.rawQuery(sql, selectionArgs);
		} else if (url.equals(CONTENT_URI_CHOOSES)) {
			// Сортировка по умолчанию
			if (TextUtils.isEmpty(sort)) {
				orderBy = "r.CODE"
						+ ", "
						+ "r.NAME";
			} else {
				orderBy = sort;
			}

			// This branch appends only ORDER BY, so the selection string is not part of the
			// statement, while selectionArgs are still passed.
			String sql = RefDbHelperZip.SQL_CHOOSES
					+ " ORDER BY "
					+ orderBy;
			c = db.rawQuery(sql, selectionArgs);
		}else if (url.equals(CONTENT_URI_INFO)) {
			// Сортировка по умолчанию
			if (TextUtils.isEmpty(sort)) {
				// Item info is ordered by r.ID by default.
				orderBy = " " 
						+ "r.ID";
			} else {
				orderBy = sort;
			}

			String sql = RefDbHelperZip.SQL_ITEMINFO + " WHERE "
					+ selection
					+ " ORDER BY "
					+ orderBy;
			c = db.rawQuery(sql, selectionArgs);
		} else {
			// Сортировка по умолчанию: по коду и названию
			if (TextUtils.isEmpty(sort)) {
				orderBy = "r.CODE"
						+ ", " 
						+ "r.NAME";
			} else {
				orderBy = sort;
			}

			// Any other URI, including an unmatched one, gets the same main query as CONTENT_URI.
			String sql = RefDbHelperZip.SQL_MAIN + " WHERE " + selection
					+ " ORDER BY " + orderBy;
			c = db.rawQuery(sql, selectionArgs);
		}

		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		c.setNotificationUri(getContext().getContentResolver(), url);

		return c;
	}

	/**
	 * Runs arbitrary SQL on the shared handle with no URI check and no change notification;
	 * execSQL below does the same for statements that return no rows.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
		return;
	}

	
	
	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri url, ContentValues inValues) {

		Uri uri = null;

		// Only the favorites URI supports inserts.
		if (url.equals(CONTENT_URI_CHOOSES)) {
			// ID is the null-column hack, which lets an empty ContentValues still insert a row.
			long rowId = db.insert("INDMKBCHOOSES",
					"ID", inValues);

			// SQLiteDatabase.insert returns -1 on failure, and that case becomes an unchecked
			// SQLException instead of a null return.
			if (rowId > 0) {
				uri = ContentUris.withAppendedId(CONTENT_URI_CHOOSES, rowId);
				getContext().getContentResolver().notifyChange(uri, null);
			} else {
				throw new SQLException("Can't add record to the favorites.");
			}

		} else {
			// Other URIs insert nothing and get the given URI back unchanged.
			uri = url;
		}

		return uri;
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		// The URI is not consulted: every delete targets INDMKBCHOOSES and then notifies
		// CONTENT_URI_CHOOSES observers. A null where removes all rows, and the returned count is
		// the number of rows deleted.
		int retVal = db.delete("INDMKBCHOOSES", where,
				whereArgs);
		getContext().getContentResolver().notifyChange(CONTENT_URI_CHOOSES, null);
		return retVal;
	}

	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		// Updates are rejected for every URI.
		throw new UnsupportedOperationException();
	}

}
