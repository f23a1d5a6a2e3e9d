/*
 * Serializable, mutable record of one question and the user's answer state; QuestionTypeManager
 * reads and writes its public fields directly when filling answers, numbering questions and
 * scoring them.
 */
package com.torlenor.wyk88.exam;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionGroup implements Serializable {

	public String Analysis;
	/**
	 * Matched case-insensitively against answer and collection ids to find this question.
	 */
	public String oid;
	public String Answer;
	public int Difficulty;
	public String sName;
	public String KenID;
	public String KenName;
	public String FileUrl;
	public String VedioUrl;
	public int Sort;
	public int QType;
	public boolean isDone=false;
	public int IState;
	public int ErrorNum;
	public String Errorcontent;
	public String QtypeName;
	public int QuestionGroupId;
	public int SID;
	public int qid;
	public int Id;
	public String SOption;
	public String STitle;
	
	/**
	 * Set once an answer has been filled in; only such questions are counted and sent in results.
	 */
	public boolean isZ;
	public boolean isCollection;
	
	public String Useranswer="";
	public String sAnswer;
	public String vedioUrl;
	public String OptionTime;
	public boolean isOK;
	public String uKen;
	
	public double diScore;
	public String Score="0";
	public int iserror;
	public double iScore=0.0d;
	public String iState;
	public String iComment;
	public String OptionName;
	public String TagName;
	public int iscol;
	public String qtitle;
	public String uQuestionType;
	public String gid;
	public String qtype;
	public String qtName;
	public String Tags;
	
	public boolean isxianshi=false;
	public int qidx;
	/**
	 * When set, iScore counts toward the total even if the answer is wrong.
	 */
	public boolean isFL=false;
	public boolean status;
	/**
	 * Overwritten with a 1-based running index across all map lists before results are built.
	 */
	public int position;
	
	
	
	public int rightNum;
	public boolean isXiao=false;
	public boolean isKeZuo=true;
	public int now=-1;
	public int nowxiao=0;
	public int sortxiao=0;
	public double xiaoScore=0d;
	public String paperId;
	public boolean isremovecz;
	public boolean isjia;
	public boolean ispanduan;
	public int errortagid;
	public int titleIndex;
	public ArrayList<String> fenshus=new ArrayList<>();
}
