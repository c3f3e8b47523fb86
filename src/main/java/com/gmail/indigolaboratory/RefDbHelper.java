package com.gmail.indigolaboratory;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The Class RefDbHelper.
 */
public class RefDbHelper extends SQLiteOpenHelper implements BaseColumns {

	
	/** The Constant DATABASE_VERSION. */
	private static final int DATABASE_VERSION = 1;
	
	/** The Constant TAG. */
	public static final String TAG = "INDREFMKB";

	/** The Constant DB_PATH. */
        private final static String DB_PATH = "/data/data/com.gmail.indigolaboratory/databases/MKB10.DB" ;
     
	// ----------- Main table definitions ---------------
	/** The Constant TABLE_NAME. */
	public static final String TABLE_NAME = "INDMKB";
	
	/** The Constant VIEW_NAME. */
	public static final String VIEW_NAME = "INDMKBV";
	/**
	 * Column names of the main table. The views add INCHOOSES, taken from the chooses table.
	 */
	public static final String  CODE = "CODE";
	public static final String  NAME = "NAME";
	public static final String  ID = "ID";
	public static final String  IDPARENT = "IDPARENT";
	public static final String  HASCHILD = "HASCHILD";
	public static final String  INCHOOSES = "INCHOOSES";
	
	public static final String  LEVELNO = "LEVELNO";
	/** For internal use mark */
	public static boolean NeedLoadData = false;
	/**
	 * Text for the load notice. onCreate fills it only when it is null, so text set before
	 * onCreate (as onUpgrade does) is kept.
	 */
	public static String LoadDataTitle = null;
	
	/** _id - system field must be included in almost all tables
	 * used by android for list adapters - "_id" implemented in BaseColumn */
	public static final String  SYS_ID = "_id";
	
	/** The Constant TABLEROWCOUNT. */
	public static final int TABLEROWCOUNT = 12257;
	
	// ----------- Main chooses table definitions ---------------
	/** Name of table for chooses list. */
	public static final String CHOOSES_TABLE_NAME = "INDMKBCHOOSES";

	/** Name of chooses view. */
	public static final String CHOOSES_VIEW_NAME = "INDMKBCHOOSESV";

	/**  Field definitions for chooses table. */
	public static final String  CHOOSES_ID = "ID";
	
	public static final String TMP_CHOOSES_TABLE_NAME = "TMPINDMKBCHOOSES";


	/** The m context. */
	private final Context mHelperContext;
	
	/** The m database. */
	private SQLiteDatabase mDatabase;
	
	/** The m total. */
	private int mTotal = 0;
	
	/**
	 * Constructor.
	 * @param context  program context
	 */
	public RefDbHelper(Context context) {

		// This name must match the file name at the end of DB_PATH, because getDb opens the file
		// by that absolute path.
		super(context, "MKB10.DB", null, DATABASE_VERSION);
		mHelperContext = context;

	}
	
	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase pdb) {
		CreateTables(pdb);
		CreateViews(pdb);
		// loadOneFile works on this field, so it needs onCreate to have run on this instance
		// first.
		mDatabase = pdb;
		loadData();
		NeedLoadData = true;
		if (LoadDataTitle == null) {
			LoadDataTitle = mHelperContext.getString(R.string.loaddata_first);
		}
	}

	public SQLiteDatabase getDb() {
		// Opens a second connection that the helper does not track. The caller must close it.
		return SQLiteDatabase.openDatabase(DB_PATH, null,SQLiteDatabase.OPEN_READWRITE);
	}
		
		
	
	/**
	 * Load data.
	 */
	private void loadData() {
		try {
			loadOneFile(R.raw.data1);
			loadOneFile(R.raw.data2);
			loadOneFile(R.raw.data3);
			loadOneFile(R.raw.data4);
			loadOneFile(R.raw.data5);
			loadOneFile(R.raw.data6);
		}
		catch (IOException e) {
			Log.e(TAG, "Unable to load data: " + e.getMessage());
		}
	}
	
	/**
	 * Load one file into table MAIN
	 * @param ires - resource ID
	 */
	private void loadOneFile(int ires) throws IOException {
		// Each statement in the resource takes two lines, which are joined with a space and run
		// together. For example, "INSERT ..." and "VALUES (...);" become "INSERT ... VALUES
		// (...);". A trailing odd line is ignored. mTotal counts across all files, i only within
		// this file. Any exception stops this file, but rows already run stay in the table.
		final SQLiteDatabase db = mDatabase;
		int i;
		final Resources resources = mHelperContext.getResources();
		final InputStream inputStream = resources.openRawResource(ires);
		final BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
		String sqline1;
		String sqline2;
		String sq;

		i = 0;
		try {
			boolean ex = true;
			while (ex) {
				sqline1 = br.readLine();
				ex = sqline1 != null;
				sqline2 = br.readLine();
				ex = ex & (sqline2 != null);
				if (ex) {
					sq = sqline1 + " " + sqline2;
					db.execSQL(sq);
					mTotal++;
					i++;
				}
			}
		} 
		catch (Exception e) {
			Log.e(TAG, "Unable to load to database: " + e.getMessage() + " Total loaded " + mTotal + " of "+ TABLEROWCOUNT + " records.");
		} 
		finally {
			try {
				br.close();
			} 
			catch (IOException e) {
				Log.e(TAG, "Unable to close resource reader: " + e.getMessage());
			}
		}
	}

	/**
	 * Create tables.
	 * @param db - db module
	 */
	private void CreateTables(SQLiteDatabase db) {
		// SQLite column names ignore case, so _ID also serves as the "_id" column that list
		// adapters need.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
				+ "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ CODE + " text, "
				+ NAME + " text, "
				+ IDPARENT + " integer, "
				+ LEVELNO +   " integer, "
				+ ID +		" integer, "
				+ HASCHILD + " integer "
				+ ");"
				);
		
		db.execSQL("CREATE INDEX " + TABLE_NAME + "_IDX1 ON " + TABLE_NAME + " ( CODE)");
		
		db.execSQL("CREATE INDEX " + TABLE_NAME + "_IDX3 ON " + TABLE_NAME + "  ( IDPARENT)");
		
		// The chooses table uses IF NOT EXISTS because onUpgrade keeps it while rebuilding
		// everything else, so onCreate must accept it already being there.
		CreateChooses(db);
		CreateChoosesIndex(db);
		
	}
	
	/**
	 * Create chooses table.
	 * @param pdb - db module
	 */
	private void CreateChooses(SQLiteDatabase pdb) {
		pdb.execSQL("CREATE TABLE IF NOT EXISTS " + CHOOSES_TABLE_NAME + " ("
				+ "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ CHOOSES_ID + " integer "
				+ ");"
				);
	}
	
	/**
	 * Create index in chooses table.
	 * @param pdb - db module
	 */
	private void CreateChoosesIndex(SQLiteDatabase pdb) {
		pdb.execSQL("CREATE INDEX IF NOT EXISTS  "
				+ CHOOSES_TABLE_NAME + "_IDX "
				+ " ON " + CHOOSES_TABLE_NAME
				+ " ( ID)"
				);
	}
	
	/**
	 * Drop index in chooses table.
	 * @param pdb - db module
	 */
	private void DropChoosesIndex(SQLiteDatabase pdb) {
		pdb.execSQL("DROP INDEX IF EXISTS  "
				+ CHOOSES_TABLE_NAME + "_IDX"
				);
	}
	
	private void CreateViews(SQLiteDatabase db) {
		// Every main row appears once for each matching chooses row. INCHOOSES is null when the
		// code is not chosen, and a duplicated ID in chooses duplicates the main row.
		db.execSQL("CREATE VIEW " + VIEW_NAME + " as " 
				+ "select r._id, r.CODE, r.NAME, r.HASCHILD, r.ID, r.IDPARENT, r.LEVELNO"
				+ ", c.ID as INCHOOSES "
				+ "from " + TABLE_NAME + " r "
				+ "left join " + CHOOSES_TABLE_NAME + " c "
				+ " ON " + "c." + CHOOSES_ID 
			  + " = " + "r." + ID + "  "
				);
		// Driven by the chooses table. A chosen ID with no main row gives null in every r column.
		db.execSQL("CREATE VIEW " + CHOOSES_VIEW_NAME + " as " 
				+ "select r._id, r.CODE, r.NAME, r.HASCHILD, r.ID, r.IDPARENT, r.LEVELNO"
				+ ", c.ID as INCHOOSES "
				+ "from " + CHOOSES_TABLE_NAME + " c "
				+ "left join " + TABLE_NAME + " r "
				+ " ON " + "c." + CHOOSES_ID 
			  + " = " + "r." + ID + "  "
				);
	}
	
	/* (non-Javadoc)
	 * onUpgrade.
	 * @param db the db
	 * @param oldVersion the old version
	 * @param newVersion the new version
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// onCreate creates the views and the main table without IF NOT EXISTS, so all of them must
		// be dropped here first.
		db.execSQL("DROP VIEW IF EXISTS " + VIEW_NAME);
		db.execSQL("DROP VIEW IF EXISTS " + CHOOSES_VIEW_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		DropChoosesIndex(db);
		// Set before onCreate so that onCreate's null check keeps this text. The resource takes
		// oldVersion and newVersion as its two format arguments.
		LoadDataTitle = String.format(mHelperContext.getString(R.string.loaddata_upgrade)
				, oldVersion, newVersion);
		onCreate(db);
	}

	

	
}
