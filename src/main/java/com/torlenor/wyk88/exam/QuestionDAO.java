/*
 * Loads a question group's sub-questions, and the question-type outline of a chapter's mock
 * papers, from the SQLite database. Columns are read by name through getColumnIndex. Both queries
 * call DBManager.closeDatabase before returning.
 */
package com.torlenor.wyk88.exam;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlenor.wyk88.model.dao.DBManager;
import com.torlenor.wyk88.model.dao.bean.QuestionKa;
import com.torlenor.wyk88.utils.MyLog;

import java.util.ArrayList;

/**
 * 小题测试Model
 */

public class QuestionDAO extends BaseDao {
	/**
	 * The column-name fields are passed to getColumnIndex, so each must equal a name or alias in
	 * the select list.
	 */
	public String TAB_TNAME = "T_Question";
	public String qid = "qid";
	public String sTitle = "sTitle";
	public String sOptions = "SOption";
	public String sAnswer = "sAnswer";
	public String iComment = "iComment";
	public String uKen = "uKen";
	public String iScore = "iScore";
	public String QuestionType = "uQuestionType";
	public String gID = "gID";

	/***
	 * 根据大题id查询小题
	 * @param oid
	 * @return
	 */
	public ArrayList<QuestionGroup> getQuestions(String oid) {
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		MyLog.debug(getClass(), "====oid:" + oid);
		// Each question of group oid is paired with every paper link to that group. Group by q.qid
		// keeps one row per question, so a group used in several papers takes its score from one
		// of those links.
		String sql = "select p.score as miScore, q.qid,q.sTitle,q.SOption,q.sAnswer,q.iComment,q.uKen,q.uQuestionType from T_Question q,T_PaperQuestion p  "
				+ "where p.questionid = q.gid  and q.gid =? group by q.qid order by q.Sort";
		MyLog.error(getClass(), "查小题====sql:" + sql);
		Cursor cursor = db.rawQuery(sql, new String[] { oid });
		ArrayList<QuestionGroup> list = null;
		if (cursor != null) {
			list = new ArrayList<QuestionGroup>();
			
			while (cursor.moveToNext()) {
				QuestionGroup qg = new QuestionGroup();
				// miScore is the alias the query gives to p.score.
				qg.iScore = cursor.getDouble(cursor.getColumnIndex("miScore"));
				qg.oid = cursor.getString(cursor.getColumnIndex(qid));
				qg.qtitle = cursor.getString(cursor.getColumnIndex(sTitle));
				qg.SOption = cursor.getString(cursor.getColumnIndex(sOptions));
				qg.sAnswer = cursor.getString(cursor.getColumnIndex(sAnswer));
				qg.iComment = cursor.getString(cursor.getColumnIndex(iComment));
				qg.uKen = cursor.getString(cursor.getColumnIndex(uKen));
				qg.uQuestionType = cursor.getString(cursor.getColumnIndex(QuestionType));
				list.add(qg);

			}
			cursor.close();
		}
		DBManager.getInstance().closeDatabase();
		return list;
	}

	/***
	 * 根据章节id查询模拟考试试题的大类型
	 * @param oid
	 * @return
	 */
	private ArrayList<QuestionKa> getQuestionTypes(String oid) {
		// Picks chapter oid's papers that have TAG_STATUS and PaperType "1" and lists their linked
		// groups in b.Sort order. The left joins keep a link whose group or type row is missing,
		// and its names then read as null.
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		MyLog.debug(getClass(), "oid:" + oid);
		String sql = "select f.sTitle as qtitle,c.oid as PaperId,QuestionId,g.sName as QuestionTypeName,g.sDescription as QuestionType from T_PaperQuestion as b"
				+ "  inner join "
				+ " (select d.oid ,d.charptOid  from T_PaperInfo as d  where d.charptOid=? and d.sStatus=? and d.PaperType=?) as c"
				+ " on b.PaperId= c.oid"
				+ " left join T_QuestionGroup as f on f.oid=b.QuestionId "
				+ "left join  T_QuestionType as g on  g.oid=f.uQuestionType" + "   order by b.Sort";

		// The three values fill the subquery's placeholders in order: chapter, status, then paper
		// type.
		Cursor cursor = db.rawQuery(sql, new String[] { oid, TAG_STATUS, "1" });
		ArrayList<QuestionKa> list = null;
		if (cursor != null) {
			list = new ArrayList<QuestionKa>();
			while (cursor.moveToNext()) {
				QuestionKa qk = new QuestionKa();
				qk.questionId = cursor.getString(cursor.getColumnIndex("QuestionId"));
				qk.questionTypeName = cursor.getString(cursor.getColumnIndex("QuestionTypeName"));
				qk.questionType = cursor.getString(cursor.getColumnIndex("QuestionType"));
				list.add(qk);
			}
			cursor.close();
		}
		DBManager.getInstance().closeDatabase();
		return list;
	}
}
