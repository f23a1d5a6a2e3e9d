package com.torlenor.wyk88.exam;

import java.io.Serializable;

public class MyErrorBrowseBean implements Serializable {
	
	//题目id
	public String QuestionID;								
	//题目类型
	public String QuestionType;								
	//答案
	public String Answer;
	//当前是第几题
	public int IndexID;
	//错误次数
	public int ErrorNum;
	//正确次数
	public int rightNum;
	//错误类型
	public int IsError;
	//是否收藏     0:未收藏    1:已收藏
	public int IsCollection;
	//标准题型
	public String uQuestionType;
	

}
