/*
 * SQLite helper for the downloadlist table, handed out as one shared instance built on the
 * application context. onCreate makes the table with zero defaults for the success flag, percent
 * and total. An upgrade drops the table and recreates it, so every stored download record is lost
 * on any version change.
 */
package com.torlenor.wyk88.polyvsdk.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线视频下载记录数据库，表 downloadlist
 */
public class PolyvDBOpenHepler extends SQLiteOpenHelper {

    private static final String DATABASENAME = "downloadlist.db";
    private static PolyvDBOpenHepler instance;
    private final Context context;

    private PolyvDBOpenHepler(Context context, int version) {
        super(context, DATABASENAME, null, version);
        this.context = context;
    }

    public static synchronized PolyvDBOpenHepler getInstance(Context context, int version) {
        Context app = context.getApplicationContext();
        // A new helper is made only on the first call or when the application context differs;
        // otherwise the version given on this call is ignored and the existing helper is returned.
        if (instance == null || instance.context != app) {
            instance = new PolyvDBOpenHepler(app, version);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadlist (vid varchar(20), title varchar(100), duration varchar(20),"
                + " filesize int, bitrate int, cname varchar(100), pname varchar(100), img varchar(200),"
                + " platename varchar(100), subname varchar(100), isdownloadsuccess int default 0,"
                + " percent int default 0, total int default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS downloadlist");
        onCreate(db);
    }
}
