package com.gmail.indigolaboratory;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Class defines database for other program modules.
 * <p>This module provides:</p>
 *    <li>function which copy database from assets to data directory</li>
 *    <li>function which converts previously used data base with other name 
 *         to the table with defined name</li>
 *    <li>definitions tables and fields
 *    <li>forming sql commands which runs on other parts of the program 
 *              during selects from tables and views</li>
 *    <li>general database functions open,create,close</li>
 * <p>Constants changes in this program requires change other modules which uses the database</p>
 */
public class RefDbHelperZip extends SQLiteOpenHelper {
	
	   /**
	    * This is dataDir/databases/<name>, the folder SQLiteOpenHelper uses for a bare name. For
	    * example, "/data/data/pkg" and "x.db" give "/data/data/pkg/databases/x.db".
	    */
	   private final String targetDbPath;
	    private String assetsDbPath="";

	    private SQLiteDatabase db;

	    private final Context context;

	    /**
	     * The version is fixed at 1 and onCreate/onUpgrade are empty, so the schema and data come
	     * only from the zip asset.
	     */
	    public RefDbHelperZip(Context context
	    		, String pZipPathInAssets
	    		, String targetDbName
	    		) {
	        super(context, targetDbName, null, 1);
	        this.context = context;
	        this.assetsDbPath = pZipPathInAssets;
	        targetDbPath = context.getApplicationInfo().dataDir
	                          .concat(File.separator)
	    				      .concat("databases")
	    				      .concat(File.separator)
	    				      .concat(targetDbName);
	    }



	    /**
	     * Returns true when both queries compile, and also when pdb is closed, since then no query
	     * runs. A missing table raises SQLiteException, which gives false.
	     */
	    public boolean checkDatabase(SQLiteDatabase pdb) { 
	 	 		 		
	 		 // database check: both tables must be queryable
	 		 boolean result = false;
	 		 try {
	 			 if (pdb.isOpen()) {
	 				 pdb.rawQuery("select count(*) as CC from INDMKB where ID < 0", null).close(); 
	 				 pdb.rawQuery("select count(*) as CC from INDMKBCHOOSES where ID < 0", null).close();
	 			 }
	 			 result = true;
	 		 } catch (SQLiteException e) {
	 			 result = false;
	 		  }
	 		return result;
	 	 }  

	    
	    /**
	     * create database if it does not exist 
	     * and call database upgrade from previous versions 
	     */ 	 
	    public void createDataBase() throws IOException { 
 		
	        // Acts only when the target cannot be opened. An existing file is never replaced, so a
	        // newer asset is not copied over it.
	        if(!isDatabaseExists(targetDbPath)) { 
	        	// Opening and closing through the helper creates the databases folder, so
	        	// FileOutputStream can write the target path.
	        	this.getReadableDatabase().close(); 
	 			try {
		 			copyDataBase(); 
		 			upgradeDatabase();
	    		} catch (IOException e) { 
	    			// The empty or partly copied file is deleted, so the next start copies again.
	    			new File(targetDbPath).delete();
	    			// Rethrown as an unchecked Error, so callers catching IOException do not see
	    			// it.
	    			throw new Error("Error copyring database"); 
	    			} 
	        	} 	 	   
	    }  

	    /** upgrade one database available previously under other name
	     *  copy records from the database to the CHOOSES_TABLE_NAME in current database
	     *  
	     */
	    private void upgradeDataOne(String dbname) {
	    	
	    	Cursor q;

		    String oldDbPath = context.getApplicationInfo().dataDir.concat(File.separator).concat("databases")
				      .concat(File.separator).concat(dbname);
	    	if (!isDatabaseExists(oldDbPath)) return;
	    	
	    	openDataBaseWrite();   // open current database
	    	
	    	SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(oldDbPath, null, SQLiteDatabase.OPEN_READONLY);
	    	try {
	    	   // The old file must have the same table and column names as the current schema.
	    	   q = oldDb.rawQuery("select " + CHOOSES_ID + " from " + CHOOSES_TABLE_NAME, null);
	    	   q.moveToPosition(-1);
	    	   while (q.moveToNext()) {
	    		  // Each old ID is inserted as is, without a duplicate check. An ID found in both
	    		  // old files is inserted twice.
	    		  this.db.execSQL("insert into " + CHOOSES_TABLE_NAME 
	    		    		+ " (" 
	    		    		+ CHOOSES_ID + " "
	    		    		+ ") VALUES ("
	    		    		+  q.getInt(q.getColumnIndex(CHOOSES_ID))
	    		    		+ ")"
	    		    	);	    		  
	    	   }
	    	   q.close();
	    	   // Closed before deleting, so the old file is gone once its rows are copied and is
	    	   // not read again.
	    	   oldDb.close();
	    	   File file = new File(oldDbPath);
	    	   file.delete();
	    	} 
	    	finally {
	    		// After this method this.db is closed but still set. Callers must reopen it before
	    		// use.
	    		if (oldDb != null) {
	    			oldDb.close();
	    		}
	    		if (this.db != null) {
	    			this.db.close();
	    		}
	    	}
	    }
	    
	    /** upgrade data base from previous versions
	     *  
	     */
	    
	    private void upgradeDatabase() {
	    	
	    	final String OLD_DB1 = "indRefMKB.db";
	    	final String OLD_DB2 = "mkb.db";
	    	
	    	// Both old files merge into the same chooses table. Either may be absent.
	    	upgradeDataOne(OLD_DB1);    
	    	upgradeDataOne(OLD_DB2);
	    	
	    	
	    	
	    }
	    
	    /**
	     * check if the database already exists to avoid re-copying the file each time the application is opened.
	     * @return true if it exists, false if it doesn't 
	     */  
	    private boolean isDatabaseExists(String dbPathName) {  	
	       // Existence is judged by opening the file read-only. Any SQLiteException on open counts
	       // as absent.
	       SQLiteDatabase checkDB = null;  
	       try {  	 
	            checkDB = SQLiteDatabase.openDatabase(dbPathName, null, SQLiteDatabase.OPEN_READONLY);  	   	   
	        } catch(SQLiteException e) { 	        	 
	        	/** database does't exist yet */ 	      }  
	        if(checkDB != null){  	        checkDB.close();  	  	       }  
	        return checkDB == null ? false : true;  	    }  
	    
	    /**
	     * The bytes of every entry are written one after another into one output file, so the
	     * archive is expected to hold just the database, copied in 1024-byte reads.
	     */
	    private void copyFromZipFile(String path, String filename) throws IOException{ 

	  	    InputStream is = this.context.getAssets().open(path);
	  	    OutputStream myOutput = new FileOutputStream(filename);

	  	    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));      
	  	    try {
	  	            ZipEntry ze; 
	  	            while((ze = zis.getNextEntry()) != null)
	  	            {
	  	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
	  	                byte[] buffer = new byte[1024];
	  	                int count;
	  	             
	  	                while ((count = zis.read(buffer)) != -1) 
	  	                {
	  	                    baos.write(buffer, 0, count);
	  	                    byte[] bytes = baos.toByteArray(); 
	  	                    myOutput.write(bytes); 
	  	                    baos.reset();
	  	                }
	  	                myOutput.flush();
	  	        }
	  	            zis.closeEntry();
	  	    }
	  	    finally  {
	  	            zis.close();
	  	            myOutput.flush();  
	  	            myOutput.close(); 
	  	            is.close();  
	  	    }
	        } 
	    
	    /** copy database from local resources to created folder  
	     * NOTE. assets folder with stored databases in zip format 
	     */ 	 
	    private void copyDataBase() throws IOException{ 

	        copyFromZipFile(assetsDbPath, targetDbPath);

	        openDataBaseWrite();
	        // Set to null so a later close() skips the connection that was already closed.
	        db.close(); db = null;

	        } 

	    /**open database in read-write mode
	     */ 	 
	    @SuppressWarnings("unused")
		public void openDataBaseWrite() throws SQLException{   
	        // Opens by absolute path, outside the helper's own connection. The handle is returned
	        // by getDatabase and closed by close().
	        db = SQLiteDatabase.openDatabase(targetDbPath, null, SQLiteDatabase.OPEN_READWRITE);    

	    } 
	    
	    /**open database in readonly mode
	     */ 	 
	    @SuppressWarnings("unused")
		public void openDataBaseRead() throws SQLException{   
	        db = SQLiteDatabase.openDatabase(targetDbPath, null, SQLiteDatabase.OPEN_READONLY);    

	    } 

	    /**close database 
	     */
	    @Override 	    
	    public synchronized void close() { 	 	   
	        // Closes this class's own connection first, then the helper's.
	        if(db != null) db.close();  	   
	        super.close(); 	 
	    } 

	    @SuppressWarnings("unused")
		public SQLiteDatabase getDatabase(){ 	    
	        return db; 	    } 
	 	 
	    /**
	     * Empty, because the schema and data come from the copied zip.
	     */
	    @Override 	public void onCreate(SQLiteDatabase db) { 	
	    } 
	 
	    @Override 	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 	   
	    	// do nothing  	
	    }
	    
	    // =============== Database table definitions ============================    

	    /**
	     * Main table INDMKB
	     * For any changes in the definitions requires 
	     *    to change corresponding included zip archive
	     */
        public static final String TABLE_NAME = "INDMKB";
		/**
		 * Column names must match the tables inside the zip archive. ISINFO exists only in this
		 * schema.
		 */
		public static final String CODE = "CODE";
		public static final String  NAME = "NAME";
		public static final String  ID = "ID";
		public static final String  IDPARENT = "IDPARENT";
		public static final String  HASCHILD = "HASCHILD";
		public static final String  INCHOOSES = "INCHOOSES";
		public static final String  ISINFO = "ISINFO";
		
		public static final String  LEVELNO = "LEVELNO";
		public static final String  SYS_ID = "_id";
		/**
		 * Record count in the table
		 */
		public static final int TABLEROWCOUNT = 12257;
		
		// ----------- Fixed Chooses table definitions ---------------		
		public static final String CHOOSES_TABLE_NAME = "INDMKBCHOOSES";
		public static final String  CHOOSES_ID = "ID";
  
		
		// ----------- Fixed Information table definitions ---------------		
		public static final String INFO_TABLE_NAME = "INDMKBINFO";
		public static final String INFO_INFOTYPE = "INFOTYPE";
		public static final String INFO_NAME = "NAME";
		public static final String INFO_IDMKB = "IDMKB";
		public static final String INFO_ID = "ID";
		

        /**
         * Has no WHERE or ORDER BY, and ends with spaces so callers can append clauses directly.
         * INCHOOSES is null unless the row's ID is in the chooses table.
         */
        public static final String SQL_MAIN = 
             "select r._id as _id"
           +  ",  r." + CODE +  " as " + CODE 
           +  " , r." + NAME + " as " + NAME
           + " , r." + HASCHILD + " as " + HASCHILD
           + " , r." + ID + " as " + ID
           + " , r." + IDPARENT + " as " + IDPARENT
           + " , r." + LEVELNO + " as " + LEVELNO
           + " , c." + ID + " as " + INCHOOSES 
           + " , r." + ISINFO + " as " + ISINFO 
           + " from " + TABLE_NAME + " r "
           + "left join " + CHOOSES_TABLE_NAME + " c "
           + " ON " + "c." + CHOOSES_ID 
       	   + " = " 	  
       	   + "r." + ID + "  "
       	   ; 
		
		/**
		 * Starts from the chooses table. A chosen ID with no main record gives null in every r
		 * column, including _id.
		 */
		public static final String SQL_CHOOSES = 
	             "select r._id as _id"
	           +  ",  r." + CODE +  " as " + CODE 
	           +  " , r." + NAME + " as " + NAME
	           + " , r." + HASCHILD + " as " + HASCHILD
	           + " , r." + ID + " as " + ID
	           + " , r." + IDPARENT + " as " + IDPARENT
	           + " , r." + LEVELNO + " as " + LEVELNO
	           + " , c." + ID + " as " + INCHOOSES 
	           + " , r." + ISINFO + " as " + ISINFO 
	           + " from " + CHOOSES_TABLE_NAME + " c " 
	           + "left join " + TABLE_NAME + " r "
	           + " ON " + "c." + CHOOSES_ID 
	       	   + " = " 	  
	       	   + "r." + ID + "  "
	       	   ; 
		
		/**
		 * Has no condition, and ends with a space so callers can append one.
		 */
		public static final String SQL_ITEMINFO = 
	             "select " 
	           +  " r." + INFO_INFOTYPE + " as " + INFO_INFOTYPE 
	           +  " ,  r." + INFO_NAME + " as " + INFO_NAME 
	           +  " from " + INFO_TABLE_NAME + " r "
	       	   ; 

}
