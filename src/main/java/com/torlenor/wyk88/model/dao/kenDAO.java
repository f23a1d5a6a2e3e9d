/*
 * Looks up the sName of a t_ken row by its oid through the shared DBManager handle, closing the
 * handle after each lookup.
 */
package com.torlenor.wyk88.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class kenDAO {
	public String TAB_TNAME = "t_ken";
	public String keyoid = "oid";
	public String sName = "sName";
	public String sDescription = "sDescription";
	public String sSort = "sSort";

	public String getKenInfo(String oid) {
		// Stays null when no row matches; with several matches the first row returned is used.
		String keyName = null;
		SQLiteDatabase database = DBManager.getInstance().getDatabase();
			Cursor cursor = database.rawQuery("select " + sName + " from "
					+ TAB_TNAME + " where " + keyoid + " =?",
					new String[] { oid });
			if (cursor.moveToFirst()) {
				keyName=cursor.getString(cursor.getColumnIndex(sName));
			}
			cursor.close();
		DBManager.getInstance().closeDatabase();
		return keyName;
	}

}
