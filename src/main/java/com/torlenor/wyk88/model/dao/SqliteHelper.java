/*
 * Opens the separate version 1 database aa.db and creates the person table when the file is first
 * made; upgrades change nothing.
 */
package com.torlenor.wyk88.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {
	public SqliteHelper(Context context) {
		super(context, "aa.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UserDao reads columns by position, so type must stay at index 2 and ziti at index 3.
		db.execSQL("CREATE TABLE If Not Exists person (personid integer primary key autoincrement, name varchar(20),type integer,ziti integer) ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
