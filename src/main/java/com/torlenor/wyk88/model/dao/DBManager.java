/*
 * Keeps one shared SQLite handle on a database file named my.db in the app's files directory,
 * copying the bundled raw resource there the first time the file is missing. getInstance(Context)
 * stores the context that openDatabase reads, so it must run before the no-argument getInstance
 * first builds the instance. DAOs take the handle from getDatabase, run their queries and then
 * call closeDatabase, and the next getDatabase call opens a fresh handle.
 */
package com.torlenor.wyk88.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.utils.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
	
	
	/**
	 * Size in bytes of each chunk read from the raw resource while copying it.
	 */
	private final int BUFFER_SIZE = 400000;  
    public static final String DB_NAME = "my.db"; //保存的数据库文件名  
    public static final String PACKAGE_NAME = "com.wyk8/";  
    public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath()  
            + "/" + PACKAGE_NAME; //在手机里存放数据库的位置(/data/data/com.wyk8/my.db)
    
    private SQLiteDatabase database;  
    /**
     * Overwritten on every getInstance(Context) call; openDatabase resolves the files directory
     * through it.
     */
    public static Context mcontext;
    
	private static DBManager instance;
	/**
	 * Opens the database at construction, so mcontext must already be set.
	 */
	private DBManager(){
		database=this.openDatabase();
	}
	
	public synchronized static DBManager getInstance(Context context) {
		// The context is replaced even when the instance already exists; only the first call
		// creates the instance.
		mcontext = context;
		if (instance == null) {
			synchronized (DBManager.class) {
				if (instance == null) {
					instance = new DBManager();
				}
			}
		}
		return instance;
	}
	

	public synchronized static DBManager getInstance() {
		if (instance == null) {
			synchronized (DBManager.class) {
				if (instance == null) {
					instance = new DBManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Once the cached handle has been closed, each call opens a new handle and stores it in
	 * database before returning it.
	 */
	public SQLiteDatabase getDatabase() {
		if (database != null && database.isOpen()) {
			return database;
		} else {
			database = this.openDatabase();
			return database;
		}
	}
	
	/**
	 * Returns null when copying or opening throws an IOException, after printing the stack trace.
	 */
	private synchronized SQLiteDatabase openDatabase() {  
        String mfilespatch=mcontext.getFilesDir()+ File.separator + DB_NAME;
        try {  
            File dir = new File(mfilespatch);  
            // An existing my.db is opened as is and the bundled copy is not used.
            if (dir.exists()) {  
                return SQLiteDatabase.openOrCreateDatabase(mfilespatch, null);  
            }  
            InputStream is = MyApplication.getContext().getResources().openRawResource(R.raw.phone); //欲导入的数据库  
            // Writing to a .tmp name first means an interrupted copy leaves no my.db, so the next
            // call starts the copy again.
            FileOutputStream fos=new FileOutputStream(mfilespatch + ".tmp");
            byte[] buffer = new byte[BUFFER_SIZE];  
            int count = 0;  
            // read returns -1 at end of stream, which ends the loop.
            while ((count = is.read(buffer)) > 0) {  
                fos.write(buffer, 0, count);  
            }  
            MyLog.debug(getClass(), "====================open=================");
            fos.close();  
            is.close(); 
            // A failed rename is raised as an IOException and so also ends in a null return.
            if (!new File(mfilespatch + ".tmp").renameTo(dir)) throw new IOException("rename failed");
            return SQLiteDatabase.openOrCreateDatabase(mfilespatch, null);
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return null;  
    }  
	
	/**
	 * Only the cached handle is closed. Later getDatabase calls reopen and cache a new handle.
	 */
	public synchronized void closeDatabase() {
		// The field still holds the closed handle afterwards, so getDatabase tests isOpen and not
		// only null.
		if (database != null) {
			database.close();
		}
	}
}
