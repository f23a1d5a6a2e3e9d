/*
 * Holds the exam state for one paper in a process-wide singleton: the flat list of questions, the
 * same questions grouped by key in insertion-ordered maps for normal and error review, and the
 * question types loaded once from the database. Server answers are merged into the questions by
 * matching ids. Positions are then renumbered across the grouped map, and answered questions are
 * turned into an AnswerSendResult with a summed score. setGroups must be called before the fill
 * and count methods, which read the flat list. Static helpers format correct-answer ratios as
 * percentages.
 */
package com.torlenor.wyk88.exam;

import com.torlenor.wyk88.common.AppConfig;
import com.torlenor.wyk88.model.bean.AnswerBean;
import com.torlenor.wyk88.model.bean.AnswerResult;
import com.torlenor.wyk88.model.bean.QuIdResult;
import com.torlenor.wyk88.model.dao.QuestionTypeDAO;
import com.torlenor.wyk88.model.dao.bean.QuestionType;
import com.torlenor.wyk88.utils.MyLog;
import com.torlenor.wyk88.utils.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class QuestionTypeManager {
	
	/**
	 * Created on the first getInstance call; the constructor also loads the question types.
	 */
	private static QuestionTypeManager instance;
	private ArrayList<QuestionType> list;
	/**
	 * The insertion order of keys and lists decides the running positions that initGroupMap
	 * assigns.
	 */
	private LinkedHashMap<String, ArrayList<QuestionGroup>> resultMap;
	private LinkedHashMap<String, ArrayList<QuestionGroup>> errortMap;
	/**
	 * Holds the reference given to setGroups, not a copy, and is null until then, so methods that
	 * call getGroups().size() need it set first.
	 */
	private ArrayList<QuestionGroup> groups;
	public String oid;
	private int subjectCount;
	public ArrayList<QuestionGroup> errorData;
	private int position=0;
	
	private QuestionTypeManager() {
		resultMap=new LinkedHashMap<>();
		errortMap=new LinkedHashMap<>();
		errorData=new ArrayList<>();
		init();
	}
	/**
	 * 返回QuestionTypeManager对象
	 * */
	@SuppressWarnings("unused")
	public static synchronized QuestionTypeManager getInstance() {
		if (null == instance) {
			synchronized (QuestionTypeManager.class) {
				if ((null == instance)) {
					instance = new QuestionTypeManager();
				}
			}
		}
		return instance;
	}
	
	public void setPosition(int position){
		this.position=position;
	}
	public int getPosition(){
		return position;
	}
	public ArrayList<QuestionGroup> getGroups(){
		return groups;
	}
	
	
	public  LinkedHashMap<String, ArrayList<QuestionGroup>> getGroupMap(){
		return resultMap;
	}
	
	public  LinkedHashMap<String, ArrayList<QuestionGroup>> getErrortMap(){
		return errortMap;
	}
	
	/**
	 * Replaces the contents in place, so a map obtained earlier from getErrortMap sees the new
	 * entries; the lists themselves are shared with the caller.
	 */
	public void setErrortMap(LinkedHashMap<String, ArrayList<QuestionGroup>> result){
		errortMap.clear();
		errortMap.putAll(result);
	}
	
	public void setResultMap(LinkedHashMap<String, ArrayList<QuestionGroup>> result){
		resultMap.clear();
		resultMap.putAll(result);
	}
	/**
	 * Clears the grouped map and empties the flat list in place, which also empties the list the
	 * caller passed to setGroups; the error map and errorData are kept.
	 */
	public void cleerMap(){
		resultMap.clear();
		if(!Utils.isNull(groups)){
			groups.clear();
		}
		MyLog.debug(getClass(), "=============================cleerMap=============================");
	}
	
	public ArrayList<QuestionGroup> getErrorData() {
		return errorData;
	}
	
	public void setErrorData(ArrayList<QuestionGroup> errorData) {
		this.errorData = errorData;
	}
	
	/**
	 * Numbers every question 1, 2, 3 and so on in map order, continuing across lists: lists of
	 * sizes 3 and 2 give positions 1 to 5. The counter restarts at 0 on each call, so renumbering
	 * after a removal closes the gaps.
	 */
	public void initGroupMap(boolean isError) {
		Iterator<Map.Entry<String, ArrayList<QuestionGroup>>> mIterator =null;
		int index=0;
		if(isError){
			mIterator=getInstance().getErrortMap().entrySet().iterator();
		}else{
			mIterator=getInstance().getGroupMap().entrySet().iterator();
		}
		while (mIterator.hasNext()) {
			Map.Entry<String, ArrayList<QuestionGroup>> entry = mIterator.next();
		    int size=entry.getValue().size();
		    for(int i=0;i<size;i++){
		    	index++;
		    	QuestionGroup qg=entry.getValue().get(i);
		    qg.position=index;
		    }
		}
	
	}
	
	/**
	 * Removes only the first question whose oid matches, ignoring case, and returns at once so the
	 * loop never reads past the shortened list; positions are not renumbered here.
	 */
	public void removePosition(boolean isError,String oids) {
		Iterator<Map.Entry<String, ArrayList<QuestionGroup>>> mIterator =null;
		if(isError){
			mIterator=getInstance().getErrortMap().entrySet().iterator();
		}else{
			mIterator=getInstance().getGroupMap().entrySet().iterator();
		}
		while (mIterator.hasNext()) {
			Map.Entry<String, ArrayList<QuestionGroup>> entry = mIterator.next();
		    int size=entry.getValue().size();
		    for(int i=0;i<size;i++){
		    	 QuestionGroup qg=entry.getValue().get(i);
		    if(qg.oid.equalsIgnoreCase(oids)){
		    	entry.getValue().remove(qg);
		    	MyLog.debug(getClass(), "=================remove===========:"+qg.position);
		    	return;
		    }
		    }
		}
	
	}
	
	/**
	 *  填充题目数据本地
	 * 
	 * */
	public void fillerSubjectData(AnswerResult answer) {
		// Copies each returned answer onto the question with the same id, sets status, takes
		// position from qid and sets isOK when iserror is 0. Unlike fillerSubject it leaves isZ,
		// isFL and iScore unchanged, so the result methods do not count these questions as
		// answered.
		MyLog.error(getClass(), "===============fillerSubjectData==============");
		ArrayList<AnswerBean> qtList = answer.qtList;
		subjectCount = getGroups().size();
		if (!Utils.isNull(qtList) && qtList.size() > 0) {
			for (AnswerBean accuanswer : qtList) {
				for (int i = 0; i < subjectCount; i++) {
					QuestionGroup group = getGroups().get(i);
					if (accuanswer.qguid.equalsIgnoreCase(group.oid)) {
						group.Useranswer = accuanswer.answer;
						MyLog.error(getClass(), "====for group.iScore:"+group.iScore);
						group.status=true;
						group.position=accuanswer.qid;
						if(accuanswer.iserror==0){
							group.isOK=true;
						}else{
							group.isOK=false;
						}
						MyLog.debug(getClass(), "b.score:"+accuanswer.score+"group.isOK:"+group.isOK+" group.iScore:"+ group.iScore+" group.isZ:"+group.isZ);
						// Stops at the first match, so a duplicate oid later in the list is not
						// filled.
						break;
					}
				}
			}
		}
		// Marks each question whose id appears in the collection list; ids with no matching
		// question are ignored.
		if (!Utils.isNull(answer.sList)) {
			int size = answer.sList.size();
			for (int i = 0; i < size; i++) {
				QuIdResult quId = answer.sList.get(i);
				for (QuestionGroup group : getGroups()) {
					if (quId.qguid.equalsIgnoreCase(group.oid)) {
						group.isCollection = true;
						break;
					}
				}
			}
		}
	}
	
	
	/**
	 *  填充题目数据
	 * 
	 * */
	public void fillerSubject(AnswerResult answer) {
		// Performs the same merge as fillerSubjectData, but also marks the question answered
		// (isZ), flags the three listed types for partial credit (isFL) and stores the returned
		// score.
		ArrayList<AnswerBean> qtList = answer.qtList;
		subjectCount = getGroups().size();
		if (!Utils.isNull(qtList) && qtList.size() > 0) {
			for (AnswerBean accuanswer : qtList) {
				for (int i = 0; i < subjectCount; i++) {
					QuestionGroup group = getGroups().get(i);
					if (accuanswer.qguid.equalsIgnoreCase(group.oid)) {
						group.Useranswer = accuanswer.answer;
						group.isZ=true;
						if(group.uQuestionType.equalsIgnoreCase(AppConfig.TYPE_JSFX)||group.uQuestionType.equalsIgnoreCase(AppConfig.TYPE_ALFX)||group.uQuestionType.equalsIgnoreCase(AppConfig.TYPE_BDXXZ)){
							group.isFL=true;
						}
						
						// score must be numeric text such as "2.5"; otherwise Double.valueOf
						// throws and the remaining answers are not merged.
						group.iScore=Double.valueOf(accuanswer.score);
						group.status=true;
						group.position=accuanswer.qid;
						if(accuanswer.iserror==0){
							group.isOK=true;
						}else{
							group.isOK=false;
						}
						MyLog.debug(getClass(), "b.score:"+accuanswer.score+"group.isOK:"+group.isOK+" group.iScore:"+ group.iScore+" group.isZ:"+group.isZ);
						break;
					}
				}
			}
		}
		if (!Utils.isNull(answer.sList)) {
			int size = answer.sList.size();
			for (int i = 0; i < size; i++) {
				QuIdResult quId = answer.sList.get(i);
				for (QuestionGroup group : getGroups()) {
					if (quId.qguid.equalsIgnoreCase(group.oid)) {
						group.isCollection = true;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 终极结果的数据源
	 * 
	 * */
	public  AnswerSendResult getSubjecteEndDataSoucre() {
		// Renumbers first, so each sent qid matches the question's current place in the grouped
		// map.
		initGroupMap(false);
		AnswerSendResult restult=new AnswerSendResult();
		ArrayList<AnswerBean> list = new ArrayList<>();
		Iterator<Map.Entry<String, ArrayList<QuestionGroup>>> iterator = getGroupMap().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ArrayList<QuestionGroup>> next = iterator.next();
			ArrayList<QuestionGroup> groups = next.getValue();
			for (QuestionGroup group : groups) {
				AnswerBean accuanswer = new AnswerBean();
				if(group.isZ){
				accuanswer.qguid = group.oid;
				accuanswer.iserror =group.isOK==false?1:0;
				accuanswer.qid = group.position;
				accuanswer.answer = group.Useranswer.toString();
				// A correct answer sends its iScore; a wrong one sends iScore only when isFL is
				// set, and "0" otherwise. Example: correct 2.0, wrong isFL 1.5 and wrong 3.0 send
				// "2.0", "1.5" and "0", totalling 3.5.
				accuanswer.score = group.isOK==true?""+group.iScore:group.isFL==true?""+group.iScore:"0";
				list.add(accuanswer);
				String iserror = "oK";
				if (!(accuanswer.iserror == 0)) {
					iserror = "error";
				}
				MyLog.error(getClass(), "是否正确:" + iserror + "\n 位置:" + accuanswer.qid + "\n 答案:" + accuanswer.answer + "\n 得分:" + accuanswer.score);
				}
			}

		}
		// With no answered questions, Score and QtList keep whatever values AnswerSendResult
		// starts with.
		if (!list.isEmpty()) {
		
			for(AnswerBean result:list){
				restult.Score+=Double.valueOf(result.score);
			}
			restult.QtList = list;
		}
		MyLog.error(getClass(), "总分:" + restult.Score+" size:"+list.size());
		return restult;

	}
	
	/**
	 * 终极结果的数据源（只含答错的题）
	 * 
	 * */
	public  AnswerSendResult getSubjecteEndDataSoucreError() {
		// Builds the same entries as getSubjecteEndDataSoucre but keeps only wrong answers; the
		// total still includes the partial scores of wrong isFL questions.
		initGroupMap(false);
		AnswerSendResult restult = new AnswerSendResult();
		ArrayList<AnswerBean> list = new ArrayList<>();
		Iterator<Map.Entry<String, ArrayList<QuestionGroup>>> iterator = getGroupMap().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ArrayList<QuestionGroup>> next = iterator.next();
			ArrayList<QuestionGroup> groups = next.getValue();
			for (QuestionGroup group : groups) {
			AnswerBean accuanswer = new AnswerBean();
			if (group.isZ) {
				accuanswer.qguid = group.oid;
				accuanswer.iserror = group.isOK == false ? 1 : 0;
				accuanswer.qid = group.position;
				accuanswer.answer = group.Useranswer.toString();
				accuanswer.score = group.isOK == true ? ""+ group.iScore : group.isFL==true?""+group.iScore:"0";
				if(!group.isOK){
					MyLog.debug(getClass(), "===========b.qid:" + accuanswer.qid);
					list.add(accuanswer);
				}
			}
			}
			
		}
		if (!list.isEmpty()) {

			for (AnswerBean result : list) {
				restult.Score += Double.valueOf(result.score);
			}
			restult.QtList = list;
		}
		MyLog.debug(getClass(), "总分:" + restult.Score + " size:" + list.size());
		return restult;

	}
	
	/**
	 * 返回本地统计数据
	 * 
	 * */
	public  Integer[] getSubjecteResult() {
		// Returns {total, questions with isZ set, the rest}; the second and third always add up to
		// the first.
		int allCount=getGroups().size();
		int subjectOk=0;
		int subjectError=0;
		for (QuestionGroup group : getGroups()) {
			AnswerBean accuanswer = new AnswerBean();
			if (group.isZ) {
				subjectOk++;
			}else {
				subjectError++;
			}
		}
		return new Integer[] { allCount, subjectOk, subjectError };
	}
	/**
	 * 返回本地统计数据
	 * 
	 * */
	public  Object[] getSubjectResult(ArrayList<QuestionGroup> groups) {
		// Counts only answered questions and splits them into correct and wrong. A correct answer
		// adds its iScore; a wrong one adds it only for isFL questions. Example: correct 2.0,
		// wrong isFL 1.5 and wrong 3.0 give {3, 1, 2, 3.5} as boxed Integer and Double values.
		int count=0;
		int subjectOk=0;
		int subjectError=0;
		double iScore=0;
		for (QuestionGroup group : groups) {
			if (group.isZ) {
				count++;
				if (group.isFL) {
					iScore+=group.iScore;
					if(group.isOK){
						subjectOk++;
					}else {
						subjectError++;
					}
				} else {
					if (group.isOK) {
						iScore+=group.iScore;
						subjectOk++;
					} else {
						subjectError++;
					}
				}
				
			}
		}
		MyLog.debug(getClass(), "count:"+count+" subjectOk:"+subjectOk+" subjectError:"+subjectError+" iScore:"+ iScore);
		return new Object[] { count, subjectOk, subjectError,iScore };
	}
	
	
	
	/**
	 * 返回开始试卷的分数
	 * 
	 * */
	public String getScore(ArrayList<QuestionGroup> groups) {
		// Sums iScore over every question with isOK set, answered or not, and ignores isFL; the
		// total is returned as Java's double text, e.g. "3.5" or "0.0".
		double iScore=0;
		for(QuestionGroup group:groups){
			if(group.isOK){
				iScore+=group.iScore;
			}
		}
		return  iScore+"";
	}
	
	/**
	 * 返回开始试卷的正确率
	 * 
	 * */
	public String  getSuceed(int suceedCount,int count) {
		return accuracy(suceedCount, count);
	}
	
	/**
	 * Percentage rounded half-up to one decimal, e.g. 2 of 3 gives 66.7. total must be non-zero.
	 * The text is formatted with '.' as the decimal point so Double.valueOf can parse it.
	 */
	public static double formaTaccurac(int num, int total) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		df.setMaximumFractionDigits(1);
		df.setRoundingMode(RoundingMode.HALF_UP);
		return Double.valueOf(df.format((double) num / total * 100));
	}
	
	/**
	 * Rounds as formaTaccurac does, then drops the fraction: 2 of 3 gives 66.7 and then 66. total
	 * must be non-zero.
	 */
	public static int accurac(int num, int total) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		df.setMaximumFractionDigits(1);
		df.setRoundingMode(RoundingMode.HALF_UP);
		double p=Double.valueOf(df.format((double) num / total * 100));
		return (int) p;
	}
	
	/**
	 * Uses the default locale, so the decimal separator may be a comma, and a zero fraction is
	 * dropped: in an English locale 2 of 3 gives "66.7%" and 1 of 2 gives "50%".
	 */
	public static String accuracy(int num, int total) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setMaximumFractionDigits(1);
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format((double) num / total * 100) + "%";
	}

	

	
	/**
	 * Keeps the given list itself, not a copy, so later edits by either side are shared.
	 */
	public void setGroups(String oid, ArrayList<QuestionGroup> grop) {
		groups =grop;
		this.oid=oid;
	}
	
	/**
	 * Loads the types only while list is null, so a null DAO result is retried on the next
	 * getQuestionType call.
	 */
	private void init() {
		if (null == list) {
			list = new QuestionTypeDAO().getAllTypes();
		}
	}
	
	@SuppressWarnings("unused")
	private ArrayList<QuestionType> getTypeList() {
		return list;
	}
	
	/**
	 * Performs a linear, case-insensitive search by oid; returns null when Utils.isNull(list)
	 * holds or no type matches.
	 */
	public QuestionType getQuestionType(String oid) {
		init();
		if (Utils.isNull(list)) {
			return null;
		}
		for (QuestionType a : list) {
			if (a.oid.equalsIgnoreCase(oid)) {
				MyLog.debug(getClass(), "QuestionType:"+a.sName);
				return a;
			}
		}
		return null;

	}
	
	
}
