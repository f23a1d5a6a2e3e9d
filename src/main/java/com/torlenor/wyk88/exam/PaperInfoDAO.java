/*
 * Reads exam papers, question groups, videos and question types from the local SQLite database and
 * maps the rows into PaperInfo, QuestionGroup and VideoBean objects. Paper lookups also filter on
 * TAG_STATUS from BaseDao. getMaps collects a paper's question types, turns them into a quoted IN
 * list with getParams and loads the groups. It then files them by lower-cased type into
 * QuestionTypeManager's shared group map, which it clears first. The wrong-question variant starts
 * from MyErrorBrowseBean question ids and passes the groups through getFillerlist. Every cursor
 * read here is by column position, so reads depend on each select list and on table column order.
 */
package com.torlenor.wyk88.exam;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlenor.wyk88.model.dao.DBManager;
import com.torlenor.wyk88.model.dao.bean.PaperInfo;
import com.torlenor.wyk88.utils.MyLog;
import com.torlenor.wyk88.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

public class PaperInfoDAO extends BaseDao {
	/**
	 * These table and column names are pasted into the SQL text; only values go through ?
	 * placeholders.
	 */
	public String TAB_TNAME = "t_PaperInfo";
	public String oidkey = "oid";
	public String sName = "sName";
	public String iTotalNum = "iTotalNum";
	public String iTotalTime = "iTotalTime";
	public String paperType = "PaperType";
	public String sStatus = "sStatus";
	public String iTotalScore = "iTotalScore";
	public String subjectId = "subjectId";
	public String charptOid = "charptOid";

	/**
	 * * 根据章节ID和类型查询具体试卷 * @param oid * @return
	 * */
	public PaperInfo getPaperInfoDetail(String oid,String type) {
		// Returns null when no row matches; when several rows match, only the first row SQLite
		// returns is used.
		PaperInfo paperInfo = null;
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		String sql = "";
		Cursor cursor = null;
		String[] parmas ={};
		// When Utils.isNull(type) holds, the paper-type condition is dropped and a paper of any
		// type in the chapter can match.
		if(!Utils.isNull(type)){
			MyLog.debug(getClass(), "getPaperInfoDetail "+"oid:" + oid+" type:"+type);
			sql = "select * from " + TAB_TNAME + " where " + charptOid + "=? and "+paperType+"=? and "+sStatus+"=?";
			parmas = new String[]{oid,type,TAG_STATUS};
			cursor = db.rawQuery(sql, parmas);
		}else{
			sql = "select * from " + TAB_TNAME + " where " +charptOid + "=?  and "+sStatus+"=?";
			parmas = new String[]{oid,TAG_STATUS};
			cursor = db.rawQuery(sql, parmas);
		}
		MyLog.debug(getClass(), "getPaperInfoDetail "+"sql:" + sql);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				paperInfo = new PaperInfo();
				// Under select * these positions follow t_PaperInfo's column order; position 5 is
				// not read.
				paperInfo.oid = cursor.getString(0);
				paperInfo.sName = cursor.getString(1);
				paperInfo.iTotalNum = cursor.getInt(2);
				paperInfo.iTotalTime = cursor.getInt(3);
				paperInfo.paperType = cursor.getInt(4);
				paperInfo.sStatus = cursor.getString(6);
				paperInfo.iTotalScore = cursor.getInt(7);
			}
			cursor.close();
		}
		return paperInfo;
	}

	/**
	 * * 根据科目和类型查询试卷 * @param oid * @return
	 * */
	public ArrayList<PaperInfo> getPaperInfo(String oid,String type) {
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		// The result is null only if rawQuery returned null; a query with no rows gives an empty
		// list, ordered by sSort otherwise.
		ArrayList<PaperInfo> paperInfo = null;
		MyLog.debug(getClass(), "subId:" + oid+" type:"+type);
		String sql = "select * from " + TAB_TNAME + " where " + subjectId
				+ "=? and "+paperType+"=? and "+sStatus+"=?" + "  order by sSort";
		MyLog.debug(getClass(), "sql:" + sql);
		String[] parmas = {oid,type,TAG_STATUS};
		Cursor cursor = db.rawQuery(sql, parmas);
		if (cursor != null) {
			paperInfo = new ArrayList<PaperInfo>();
			while (cursor.moveToNext()) {
				PaperInfo myPaperInfo = new PaperInfo();
				myPaperInfo.oid = cursor.getString(0);
				myPaperInfo.sName = cursor.getString(1);
				myPaperInfo.iTotalNum = cursor.getInt(2);
				myPaperInfo.iTotalTime = cursor.getInt(3);
				myPaperInfo.paperType = cursor.getInt(4);
				myPaperInfo.sStatus = cursor.getString(6);
				myPaperInfo.iTotalScore = cursor.getInt(7);
				paperInfo.add(myPaperInfo);
			}
			cursor.close();
		}
		return paperInfo;
	}

	/**
	 * 通过试卷id得到试题大类集合
	 * 
	 * @return
	 */
	public ArrayList<String> getQuestionTypeList(String paperId) {
		// Grouping by b.uQuestionType returns each question type used in the paper once.
		String paperId_QuestionType_sql = "select b.uQuestionType from T_PaperQuestion  a,T_QuestionGroup b    "
				+ "where a.PaperId=? and a.QuestionId = b.oid group by b.uQuestionType order by a.sort";
		SQLiteDatabase mDb = DBManager.getInstance().getDatabase();
		Cursor cursor = mDb.rawQuery(paperId_QuestionType_sql,
				new String[] { paperId });
		ArrayList<String> questionTypeList = null;
		if (cursor != null) {
			questionTypeList = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String questionmodeList = cursor.getString(0);
				questionTypeList.add(questionmodeList);
			}
			cursor.close();
		}
		return questionTypeList;
	}

	public ArrayList<String> getQuestionTypeAll(){
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		ArrayList<String> qlist = null;
		String sql = "select  oid from  T_QuestionType";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			qlist = new ArrayList<String>();
			while(cursor.moveToNext()){
				String s = cursor.getString(0).toLowerCase();
				qlist.add(s);
			}
			cursor.close();
		}
		// Unlike the other reads in this class, this method calls DBManager.closeDatabase before
		// returning.
		DBManager.getInstance().closeDatabase();
		return qlist;
	}
	
	
	
	/**
	 * Each id becomes a single-quoted SQL literal with embedded quotes doubled, and the substring
	 * trims the final comma. For example, {"A1", "b'2"} gives 'A1','b''2'. String.valueOf turns a
	 * null element into 'null'.
	 */
	public String getParams(String[] pids) {
		StringBuilder sb = new StringBuilder();
		for (String pid : pids) {
			// 转义单引号，防止SQL注入
			sb.append("'" + String.valueOf(pid).replace("'", "''") + "',");
		}
		// An empty array leaves sb empty, so substring(0, -1) throws; callers must pass at least
		// one id.
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * 查询试题根据试卷ID
	 */
	public ArrayList<QuestionGroup> getQuestionList(String paperId,
			String[] pids) {
		SQLiteDatabase mDb = DBManager.getInstance().getDatabase(); // 数据库可写实例
		// Joins paper links, groups, types and questions, with the type ids inlined through
		// getParams and paperId bound. Group by b.oid keeps one row per group, so the q.* fields
		// come from one of that group's questions.
		String sql = // 大题具体信息查询
		"select q.sTitle as qtitle,q.sAnswer,q.SOption,q.iComment,q.uKen,a.score as miScore,c.sName,b.oid,b.sTitle,b.vedioUrl,c.sDescription uQuestionType,b.iState,b.remark,"
				+ "b.uQuestionType as qtype "
				+ " from T_PaperQuestion  a,T_QuestionGroup b,T_QuestionType c,T_Question q "
				+ "where a.PaperId  =? and a.QuestionId = b.oid and b.uQuestionType in ("
				+ getParams(pids)
				+ ") "
				+ "and q.gid = b.oid and c.oid = b.uQuestionType group by b.oid order by a.sort";
		MyLog.error(getClass(), "PaperId:" + paperId);
		MyLog.error(getClass(), "sql:" + sql);
		Cursor cursor = mDb.rawQuery(sql, new String[] { paperId });
		ArrayList<QuestionGroup> list = null;
		if (cursor != null) {
			list = new ArrayList<QuestionGroup>();
			while (cursor.moveToNext()) {
				QuestionGroup Question = new QuestionGroup();
				Question.qtitle = cursor.getString(0);
				Question.sAnswer = cursor.getString(1);
				Question.SOption = cursor.getString(2);
				Question.iComment = cursor.getString(3);
				Question.uKen = cursor.getString(4);
				Question.iScore = cursor.getDouble(5);
				// diScore starts out equal to the paper score.
				Question.diScore = Question.iScore;
				Question.sName = cursor.getString(6);
				Question.oid = cursor.getString(7); 
				Question.STitle = cursor.getString(8);
				Question.vedioUrl = cursor.getString(9);
				Question.uQuestionType = cursor.getString(10);
				Question.iState = cursor.getString(11);
				// Column 12 (b.remark) is skipped. The type id is lower-cased to serve as the
				// group-map key.
				Question.qtype = cursor.getString(13).toLowerCase();
				list.add(Question);
			}
			cursor.close();
		}
		return list;
	}

	public ArrayList<QuestionGroup> getMaps(String pid) {
		// Clearing the shared map first leaves it holding only this paper's groups when the method
		// ends.
		QuestionTypeManager.getInstance().getGroupMap().clear();
		ArrayList<String> qlist = getQuestionTypeList(pid);
		// A paper with no question types gives an empty pids array, and getParams then throws.
		int lsize = qlist.size();
		String [] pids = new String[lsize];
		LinkedHashMap<String, ArrayList<QuestionGroup>> map = QuestionTypeManager
				.getInstance().getGroupMap();
		for(int i=0;i<lsize;i++){
			pids[i] = qlist.get(i);
		}
		ArrayList<QuestionGroup> questions = getQuestionList(pid, pids);
		// Groups join their type's list in query order, and LinkedHashMap keeps types in
		// first-seen order. For example, qtypes a, b, a give {a:[1st, 3rd], b:[2nd]}.
		for (QuestionGroup q : questions) {
			if (map.containsKey(q.qtype)) {
				map.get(q.qtype).add(q);
			} else {
				ArrayList<QuestionGroup> list = new ArrayList<QuestionGroup>();
				list.add(q);
				map.put(q.qtype, list);
				MyLog.error(getClass(), "=======================add qtype:"
						+ q.qtype + " size:" + list.size());
			}
		}
		MyLog.error(getClass(), "=======================question size:"
				+ questions.size());
		return questions;
	}
	

	/**
	 * Loads the groups named in elist through getQuestion and keeps those matched by getFillerlist
	 * with isAll false, which copies each record's wrong-question state onto its group. It then
	 * fills the cleared map by qtype. The result follows elist's order.
	 */
	public ArrayList<QuestionGroup> getMaps(String pid,ArrayList<MyErrorBrowseBean> elist,boolean isZuo) {
		QuestionTypeManager.getInstance().getGroupMap().clear();
		LinkedHashMap<String, ArrayList<QuestionGroup>> map = QuestionTypeManager
				.getInstance().getGroupMap();
		
		ArrayList<QuestionGroup> questions = getFillerlist(false, getQuestion(elist), elist, isZuo,null);
			
		for (QuestionGroup q : questions) {
			if (map.containsKey(q.qtype)) {
				map.get(q.qtype).add(q);
			} else {
				ArrayList<QuestionGroup> list = new ArrayList<QuestionGroup>();
				list.add(q);
				map.put(q.qtype, list);
			}
		}
		return questions;
	}

	/**
	 * 查询试题根据试卷ID
	 */
	public ArrayList<QuestionGroup> getQuestionList(String paperId,
			String uQuestionType) {
		// Runs the same join as the array variant but binds a single type as a parameter. It trims
		// oid, and it sets neither qtype nor diScore.
		SQLiteDatabase mDb = DBManager.getInstance().getDatabase(); // 数据库可写实例
		String sql = // 大题具体信息查询
		"select q.sTitle as qtitle,q.sAnswer,q.SOption,q.iComment,q.uKen,a.score as iScore,c.sName,b.oid,b.sTitle,b.vedioUrl,c.sDescription uQuestionType,b.iState,b.remark"
				+ " from T_PaperQuestion  a,T_QuestionGroup b,T_QuestionType c,T_Question q "
				+ "where a.PaperId  =? and a.QuestionId = b.oid and b.uQuestionType =? "
				+ "and q.gid = b.oid and c.oid = b.uQuestionType group by b.oid order by a.sort";

		String[] prams = new String[] { paperId, uQuestionType };
		MyLog.debug(getClass(), "sql:" + sql);
		MyLog.debug(getClass(), "paperId:" + paperId + " uQuestionType:"
				+ uQuestionType);
		Cursor cursor = mDb.rawQuery(sql, prams);
		ArrayList<QuestionGroup> questions = null;
		if (cursor != null) {
			questions = new ArrayList<QuestionGroup>();
			while (cursor.moveToNext()) {
				QuestionGroup Question = new QuestionGroup();
				Question.qtitle = cursor.getString(0);
				Question.sAnswer = cursor.getString(1);
				Question.SOption = cursor.getString(2);
				Question.iComment = cursor.getString(3);
				Question.uKen = cursor.getString(4);
				Question.iScore = cursor.getDouble(5);
				Question.sName = cursor.getString(6);
				Question.oid = cursor.getString(7).trim();
				Question.STitle = cursor.getString(8);
				Question.vedioUrl = cursor.getString(9);
				Question.uQuestionType = cursor.getString(10);
				Question.iState = cursor.getString(11);
				questions.add(Question);
			}
			cursor.close();
		}
		return questions;
	}

	/**
	 * 获取视频
	 * 
	 * @return
	 */
	public ArrayList<VideoBean> getVideos(String paperId) {
		ArrayList<VideoBean> videos = null;
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		// Only groups with a non-null vedioUrl produce a row, one per group, in paper sort order.
		String sql = "select b.vedioUrl  from T_PaperQuestion  a,T_QuestionGroup b,T_QuestionType c,T_Question q where a.PaperId= ? "
				+ "and a.QuestionId = b.oid  and q.gid = b.oid and b.vedioUrl not null and c.oid = b.uQuestionType group by b.oid order by a.sort";
		Cursor cursor = db.rawQuery(sql, new String[] { paperId });
		if (cursor != null) {
			videos = new ArrayList<VideoBean>();
			while (cursor.moveToNext()) {
				VideoBean bean = new VideoBean();
				bean.video = cursor.getString(0);
				videos.add(bean);
			}
			cursor.close();
		}
		return videos;
	}

	// 错题/收藏 细化
	/** 获取错题页面搜索的参数 */
	public String getParams(ArrayList<MyErrorBrowseBean> elist) {
		// Quotes each record's QuestionID the same way as the array version; an empty list throws
		// at the substring.
		StringBuilder sb = new StringBuilder();
		for (MyErrorBrowseBean pid : elist) {
			// 转义单引号，防止SQL注入
			sb.append("'" + String.valueOf(pid.QuestionID).replace("'", "''") + "',");
		}
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * 查询所有试题
	 */
	public ArrayList<QuestionGroup> getQuestion(
		ArrayList<MyErrorBrowseBean> elist) {
		SQLiteDatabase mDb = DBManager.getInstance().getDatabase(); // 数据库可写实例
		// The inner query inner-joins each question of the listed groups with its knowledge point
		// and question type, so a question without both matches is dropped. The outer left join
		// adds the group type's description and name. There is no group by, so a group with
		// several questions yields one entry per question.
		String sql = " select g1.sDescription uQuestionType,g1.sName sName,t1.* from "
				+ "(select k.sName as kName,a.sTitle as qtitle,a.sAnswer,a.SOption,a.iComment,a.uKen,a.iScore, b.oid,b.uQuestionType as DuQuestionType,b.sTitle,b.vedioUrl,b.iState,b.remark ,a.tid from T_QuestionGroup as b,T_Question a,T_Ken k,T_QuestionType q"
				+ " where "
				+ "a.gid in ("
				+ getParams(elist)
				+ ")"
				+ "and a.gid =b.oid  and a.uKen = k.oid and a.uQuestionType = q.oid  ) "
				+ " t1 left join T_QuestionType g1  on g1.oid=t1.DuQuestionType " + "order by t1.tid  ";
		MyLog.debug(getClass(), "sql:" + sql);
		Cursor cursor = mDb.rawQuery(sql, null);
		ArrayList<QuestionGroup> questions = null;
		if (cursor != null) {
			questions = new ArrayList<QuestionGroup>();
			while (cursor.moveToNext()) {
				QuestionGroup Question = new QuestionGroup();
				// Positions follow the outer select: 0 and 1 come from g1, and t1's columns start
				// at 2. kName (2), remark (14) and tid (15) are not read.
				Question.uQuestionType = cursor.getString(0).toLowerCase(); // QuestionType=g1.sDescription
				Question.sName = cursor.getString(1); // QuestionName =g1.sName
				Question.qtitle = cursor.getString(3);
				Question.sAnswer = cursor.getString(4);
				Question.SOption = cursor.getString(5);
				Question.iComment = cursor.getString(6);
				Question.uKen = cursor.getString(7);
				
				Question.iScore = cursor.getDouble(8);				
				Question.oid = cursor.getString(9);
				Question.oid.toLowerCase();
				Question.qtype = cursor.getString(10).toLowerCase();
				Question.STitle = cursor.getString(11);
				Question.vedioUrl = cursor.getString(12);
				Question.iState = cursor.getString(13);
				questions.add(Question);
			}
			cursor.close();
		}
		return questions;
	}

	/**
	 * 按错题记录筛选试题：isAll为true时只筛选，否则同时写入做题记录、错题次数、收藏和对错状态
	 */
	public ArrayList<QuestionGroup> getFillerlist(boolean isAll,ArrayList<QuestionGroup> list, ArrayList<MyErrorBrowseBean> elist,
			boolean isZuo,String uQuestionType) {
		// The outer loop runs over elist, so the output follows elist order. Each record takes
		// only the first group whose oid matches its QuestionID, ignoring case. A group matched by
		// two records is added twice. With isAll set, the group is added without changes.
		MyLog.debug(getClass(), "isZuo:"+isZuo);
		ArrayList<QuestionGroup> filerList = new ArrayList<QuestionGroup>();
		for (MyErrorBrowseBean b : elist) {
			for (QuestionGroup q : list) {
				if (b.QuestionID.equalsIgnoreCase(q.oid)&&isAll) {
						filerList.add(q);
						break;
				} else if(b.QuestionID.equalsIgnoreCase(q.oid)) {
					//用户以前做过就检查正误
					if(isZuo){
						q.isKeZuo = false;
						q.status = true;
						q.Useranswer = b.Answer;
						// isZ ends up true only for a non-empty answer whose trimmed form is not
						// rejected by Utils.isNull.
						if(Utils.isNull(q.Useranswer.trim())){
							q.isZ = false;
						}else if(q.Useranswer.length()>0){
							q.isZ = true;
						}else{
							q.isZ = false;
						}
					}
					q.ErrorNum = b.ErrorNum;
					q.position = b.IndexID;
					// A nonzero IsCollection marks the question as collected, and IsError 0 sets
					// isOK to true.
					q.isCollection = (b.IsCollection == 0?false:true); 
					q.isOK = (b.IsError == 0?true:false);
					q.rightNum = b.rightNum;
					filerList.add(q);
					break;
				}
			}
		}
		return filerList;
	}

	/**
	 * 获取错题的大类型
	 * 
	 * @param disList
	 * @param pid
	 * @return
	 */
	public ArrayList<String> getFillerTypeList(
			ArrayList<MyErrorBrowseBean> disList, String pid) {
		// Keeps each type in disList that exists in T_QuestionType, once, in order of first
		// appearance, using the lower-cased ids. For example, B, a, b against {a, b} give [b, a].
		ArrayList<String> qlist = getQuestionTypeAll(); //获取大类型题目
		ArrayList<String> typeList = new ArrayList<String>(); //详单集合
		Set<String> set = new HashSet<String>(); //存放哈希值
		for (MyErrorBrowseBean bean : disList) {
			for (String ull : qlist) {
				if(bean.uQuestionType.equalsIgnoreCase(ull)){
					if (set.add(ull)) {  
		                MyLog.debug(getClass(), "uQuestionType:"+bean.uQuestionType);
						typeList.add(ull);
					}
					break;
				}
			}
		}
		set.clear();
		return typeList;
	}

	
	/**
	 * Appends the uQuestionType of the first record whose QuestionType equals name, ignoring case;
	 * if no record matches, nothing is appended.
	 */
	public void getQuestionType(ArrayList<String> typeList,
			ArrayList<MyErrorBrowseBean> Elist, String name) {
		for (MyErrorBrowseBean bean : Elist) {
			if (bean.QuestionType.equalsIgnoreCase(name)) {
				typeList.add(bean.uQuestionType);
				break;
			}
		}
	}


}
