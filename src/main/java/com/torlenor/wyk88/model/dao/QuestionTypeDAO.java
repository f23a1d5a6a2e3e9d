/*
 * Reads every T_QuestionType row from the shared database into QuestionType beans and closes the
 * shared handle afterwards.
 */
package com.torlenor.wyk88.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlenor.wyk88.model.dao.bean.QuestionType;

import java.util.ArrayList;

public class QuestionTypeDAO {
	public String TAB_TNAME = "T_QuestionType";
	public String oid = "oid";
	public String sName = "sName";
	public String sDescription = "sDescription";

	public ArrayList<QuestionType> getAllTypes() {
		SQLiteDatabase database = DBManager.getInstance().getDatabase();
		String sql = "select * from " + TAB_TNAME;
		Cursor cursor = database.rawQuery(sql, null);
		// Stays null only if rawQuery gives no cursor; an empty table yields an empty list.
		ArrayList<QuestionType> alQuestionType = null;
		if (cursor != null) {
			alQuestionType = new ArrayList<QuestionType>();
			while (cursor.moveToNext()) {
				QuestionType type = new QuestionType();
				// Ids are stored in lower case.
				type.oid = cursor.getString(cursor.getColumnIndex(oid)).toLowerCase();
				type.sName = cursor.getString(cursor.getColumnIndex(sName));
				type.sDescription = cursor.getString(cursor
						.getColumnIndex(sDescription));
				alQuestionType.add(type);
			}
			cursor.close();
		}
		// This closes the handle every DAO shares; their next getDatabase call reopens it.
		DBManager.getInstance().closeDatabase();
		return alQuestionType;
	}

}
