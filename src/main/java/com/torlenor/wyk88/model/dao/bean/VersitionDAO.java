/*
 * Reads sVersion from the first T_TKVersions row through the shared DBManager handle, then closes
 * that handle.
 */
package com.torlenor.wyk88.model.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlenor.wyk88.exam.BaseDao;
import com.torlenor.wyk88.model.dao.DBManager;

public class VersitionDAO extends BaseDao{
	public String TAB_TNAME = "T_TKVersions";
	public String sVersion = "sVersion";
	
	public VersitionDAO(){
		
	}
	
	public String getSubjectVesition() {
		// Returned unchanged when the table has no rows.
		String subjectVersion= "";
		SQLiteDatabase database = DBManager.getInstance().getDatabase();
			Cursor cursor = database.rawQuery("select " + sVersion + " from "
					+ TAB_TNAME, null);
			if (cursor.moveToFirst()) {
				subjectVersion=cursor.getString(cursor.getColumnIndex(sVersion));
			}
			cursor.close();
		DBManager.getInstance().closeDatabase();
		return subjectVersion;
	}
}
