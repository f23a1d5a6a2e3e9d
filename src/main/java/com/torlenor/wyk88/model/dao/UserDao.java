/*
 * Keeps a type and a ziti integer on a person row in the helper's database, with each method
 * opening and closing its own handle. query and query1 read the row named my and, when none
 * exists, insert it with type 0 and ziti 0 and return 0. That seeded row is the one later update
 * calls can change.
 */
package com.torlenor.wyk88.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UserDao {
	private SqliteHelper helper;

	public UserDao(SqliteHelper h) {
		helper = h;
	}

	public void insert(String name, int type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The row is stored under the name my, with the given type and ziti 0.
		db.execSQL("insert into person(name, type,ziti) values('my', "+type+",0)");
		db.close();
	}

	public void delete(String name) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row with that name.
		db.execSQL("delete from person where name =?", new Object[] { name });
		db.close();
	}

	public void update(String name, int type, int ziti) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		// No row changes when none has this name.
		String sql = "update person set  type=?,ziti=? where name=?";

		db.execSQL(sql, new Object[] { type, ziti, name });
		db.close();
	}

	public int query(String name) {
		int type=0;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("select  * from person where name=?",
				new String[] { "my" });

		// With several matching rows the loop leaves the last row's value.
		if (c != null && c.getCount() > 0) {
			
			while (c.moveToNext()) {
				int id = c.getInt(0);
				type = c.getInt(2);
				Log.e("aaaatype",type+"");
			}

		}else{
			// Seeds the my row; this call still returns 0.
			insert("my", 0);
		}
		
		c.close();
		db.close();
		return type;
	}
	
	public int query1(String name) {
		int ziti=0;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("select  * from person where name=?",
				new String[] { "my" });

		if (c != null && c.getCount() > 0) {
			
			while (c.moveToNext()) {
				int id = c.getInt(0);
			 // Column 3 is ziti in the person table's column order.
			 ziti = c.getInt(3);
				Log.e("aaaatype",ziti+"");
			}

		}else{
			insert("my", 0);
		}
		
		c.close();
		db.close();
		return ziti;
	}

}
