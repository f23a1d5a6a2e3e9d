/*
 * Stores and reads video download records in the SQLite table downloadlist, through a database
 * helper obtained from PolyvDBOpenHepler.getInstance. Each method fetches the writable database
 * into the db field before running its SQL, so the methods can be called in any order. Records are
 * written from PolyvDownloadInfo values on add and progress update, and read back into new
 * PolyvDownloadInfo objects in cursor order. Add checks and deletes match on vid and bitrate
 * together, while progress updates match on vid alone.
 */
package com.torlenor.wyk88.polyvsdk.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;

/**
 * 定义数据库业务操作类
 */
public class PolyvDBservice {

	private static final String TAG = "DBservices";

	/**
	 * Holds the handle from the most recent call; every method reassigns it before use, so no
	 * query relies on an earlier call having set it.
	 */
	private SQLiteDatabase db;

	private PolyvDBOpenHepler dbOpenHepler;

	public PolyvDBservice(Context context) {
		this.dbOpenHepler = PolyvDBOpenHepler.getInstance(context, 6);
	}
	
	/**
	 * 保存下载信息
	 * 
	 * @param downloadFile
	 *            下载信息
	 */
	public void addDownloadFile(PolyvDownloadInfo downloadFile) {
		this.db = this.dbOpenHepler.getWritableDatabase();
		// The value array must follow the column list order exactly. Filesize and bitrate are
		// boxed for binding. Percent and total are not written here; updatePercent sets them
		// later.
		this.db.execSQL(
				"insert into downloadlist(vid,title,duration,filesize,bitrate,cname,pname,img,platename,subname,isdownloadsuccess) values(?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { downloadFile.getVid(),
						downloadFile.getTitle(),
						downloadFile.getDuration(),
						Long.valueOf(downloadFile.getFilesize()),
						Integer.valueOf(downloadFile.getBitrate()),
						downloadFile.getcname(),
						downloadFile.getpname(),
						downloadFile.getimg(),
						downloadFile.getPlatename(),
						downloadFile.getSubname(),
						Integer.valueOf(downloadFile.isdownloadsuccess)});
	}

	/**
	 * 数据库中删除下载视频信息
	 * 
	 * @param downloadFile
	 *            按vid和bitrate删除
	 * 
	 */
	public void deleteDownloadFile(PolyvDownloadInfo downloadFile) {
		this.db = this.dbOpenHepler.getWritableDatabase();
		// Both vid and bitrate must match, so a stored row for the same video at another bitrate
		// stays in the table.
		this.db.execSQL("delete from downloadlist where vid=? and bitrate=?",
				new Object[] { downloadFile.getVid(),
						Integer.valueOf(downloadFile.getBitrate()) });
	}

	/**
	 * 跟新下载信息大小和百分比
	 * 
	 * @param downloadFile
	 *            pos totalSize
	 * 
	 */
	public void updatePercent(PolyvDownloadInfo downloadFile, long pos,
			long totalSize) {
		this.db = this.dbOpenHepler.getWritableDatabase();
		// Only vid is matched, so every bitrate row of that video gets the same pos, totalSize and
		// success flag. For example, rows for one vid at bitrates 1 and 2 are both set to the same
		// percent and total.
		this.db.execSQL(
				"update downloadlist set percent=?,total=?,isdownloadsuccess=? where vid=? ",
				new Object[] { Long.valueOf(pos), Long.valueOf(totalSize),Integer.valueOf(downloadFile.isdownloadsuccess),downloadFile.getVid() });
	}

	/**
	 * 查询视频和清晰度是否已经添加下载
	 * 
	 * @param downloadFile
	 * 
	 */
	public boolean isAdd(PolyvDownloadInfo downloadFile) {
		this.db = this.dbOpenHepler.getWritableDatabase();

		// Bitrate is concatenated into the SQL as an int, while vid is bound as a parameter;
		// bitrate 2 gives "... where vid=? and bitrate=2".
		String query = "select * from downloadlist where vid=? and bitrate="
				+ downloadFile.getBitrate();
		Cursor cursor = this.db.rawQuery(query, new String[]{downloadFile.getVid()});
		int count = cursor.getCount();
		cursor.close();
		// True only for exactly one matching row; no row, or two duplicate rows for the same vid
		// and bitrate, both return false.
		if (count == 1) {
			return true;
		} else
			return false;
	}

	public void deleteAll() {
		this.db = this.dbOpenHepler.getWritableDatabase();
		// The always-true condition matches every row, so the table is emptied but kept.
		this.db.execSQL("delete from downloadlist where 1=1");
	}

	/**
	 * 查询下载列表
	 * 
	 * @return 所有下载信息
	 */
	public LinkedList<PolyvDownloadInfo> getDownloadFiles() {
		LinkedList<PolyvDownloadInfo> allDownloadFiles = new LinkedList<PolyvDownloadInfo>();

		this.db = this.dbOpenHepler.getWritableDatabase();
		// Selecting every column lets each field below be looked up by its column name.
		Cursor cursor = this.db.rawQuery("select * from downloadlist", null);
		while (cursor.moveToNext()) {
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String duration = cursor.getString(cursor
					.getColumnIndex("duration"));
			String cname = cursor.getString(cursor.getColumnIndex("cname"));
			String pname = cursor.getString(cursor.getColumnIndex("pname"));
			String img = cursor.getString(cursor.getColumnIndex("img"));
			String platename = cursor.getString(cursor.getColumnIndex("platename"));
			String subname = cursor.getString(cursor.getColumnIndex("subname"));
			long fileSize = cursor.getLong(cursor.getColumnIndex("filesize"));
			int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
			int isdownloadsuccess = cursor.getInt(cursor.getColumnIndex("isdownloadsuccess"));
			long percent = cursor.getLong(cursor.getColumnIndex("percent"));
			long total = cursor.getLong(cursor.getColumnIndex("total"));
			// Title, percent and total are not constructor arguments, so they are applied with the
			// setters after construction.
			PolyvDownloadInfo downloadFile = new PolyvDownloadInfo(vid,
					duration, fileSize, bitrate,cname,pname,img,platename,subname);
			downloadFile.setPercent(percent);
			downloadFile.setTitle(title);
			downloadFile.setTotal(total);
			downloadFile.setcname(cname);
			downloadFile.setpname(pname);
			downloadFile.setimg(img);
			downloadFile.setPlatename(platename);
			downloadFile.setSubname(subname);
			// The success flag is stored as an int and assigned straight to the public field.
			downloadFile.isdownloadsuccess = isdownloadsuccess;
			allDownloadFiles.addLast(downloadFile);
		}
		cursor.close();
		return allDownloadFiles;
	}

	/**
	 * 查询下载列表
	 * 
	 * @param title
	 *            title为空时返回全部下载信息
	 * @return 获取下载列表
	 */
	public LinkedList<PolyvDownloadInfo> getDownloadFiles(String title) {
		LinkedList<PolyvDownloadInfo> allDownloadFiles = new LinkedList<PolyvDownloadInfo>();
		Cursor cursor = null;
		this.db = this.dbOpenHepler.getWritableDatabase();
		// A null title returns every row. An empty string still takes the filtered branch and
		// matches only rows whose title is empty.
		if (title == null) {
			cursor = this.db
					.rawQuery(
							"select vid,title,duration,filesize,bitrate,percent,total from downloadlist",
							null);
		} else {
			cursor = this.db
					.rawQuery(
							"select vid,title,duration,filesize,bitrate,percent,total from downloadlist where title=?",
							new String[] { title });
		}

		// The try/finally closes the cursor even if reading a column throws.
		try {
			while (cursor.moveToNext()) {
				String vid = cursor.getString(cursor.getColumnIndex("vid"));
				String iTitle = cursor.getString(cursor.getColumnIndex("title"));
				String duration = cursor.getString(cursor
						.getColumnIndex("duration"));
				long fileSize = cursor.getLong(cursor.getColumnIndex("filesize"));
				int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
				long percent = cursor.getLong(cursor.getColumnIndex("percent"));
				long total = cursor.getLong(cursor.getColumnIndex("total"));
				// Uses the four-argument constructor, so cname, pname, img, platename, subname and
				// the success flag are not loaded; only the seven selected columns reach these
				// objects.
				PolyvDownloadInfo downloadFile = new PolyvDownloadInfo(vid,
						duration, fileSize, bitrate);
				downloadFile.setPercent(percent);
				downloadFile.setTitle(iTitle);
				downloadFile.setTotal(total);
				allDownloadFiles.addLast(downloadFile);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return allDownloadFiles;
	}

	/**
	 * 查询下载列表
	 * 
	 * @param vid2
	 *            视频vid
	 * @return 获取下载列表
	 */
	public LinkedList<PolyvDownloadInfo> getDownloadFiles2(String vid2) {
		LinkedList<PolyvDownloadInfo> allDownloadFiles = new LinkedList<PolyvDownloadInfo>();
		Cursor cursor = null;
		this.db = this.dbOpenHepler.getWritableDatabase();
			// Filters on vid only, so the list holds one entry for each bitrate stored for that
			// video, or is empty if none is stored.
			cursor = this.db
					.rawQuery(
							"select * from downloadlist where vid=?",
							new String[] { vid2 });

		try {
			while (cursor.moveToNext()) {
				String vid = cursor.getString(cursor.getColumnIndex("vid"));
				String iTitle = cursor.getString(cursor.getColumnIndex("title"));
				String duration = cursor.getString(cursor
						.getColumnIndex("duration"));
				long fileSize = cursor.getLong(cursor.getColumnIndex("filesize"));
				int bitrate = cursor.getInt(cursor.getColumnIndex("bitrate"));
				int isdownloadsuccess = cursor.getInt(cursor.getColumnIndex("isdownloadsuccess"));
				long percent = cursor.getLong(cursor.getColumnIndex("percent"));
				long total = cursor.getLong(cursor.getColumnIndex("total"));
				String cname = cursor.getString(cursor.getColumnIndex("cname"));
				String pname = cursor.getString(cursor.getColumnIndex("pname"));
				String platename = cursor.getString(cursor.getColumnIndex("platename"));
				String subname = cursor.getString(cursor.getColumnIndex("subname"));
				String img = cursor.getString(cursor.getColumnIndex("img"));
				// The row is mapped the same way as in getDownloadFiles(), including the success
				// flag and the name and image fields.
				PolyvDownloadInfo downloadFile = new PolyvDownloadInfo(vid,
						duration, fileSize, bitrate,cname,pname,img,platename,subname);
				downloadFile.setPercent(percent);
				downloadFile.setTitle(iTitle);
				downloadFile.setTotal(total);
				downloadFile.setcname(cname);
				downloadFile.setpname(pname);
				downloadFile.setPlatename(platename);
				downloadFile.setSubname(subname);
				downloadFile.setimg(img);
				downloadFile.isdownloadsuccess = isdownloadsuccess;
				allDownloadFiles.addLast(downloadFile);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return allDownloadFiles;
	}
}
