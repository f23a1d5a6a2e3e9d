package com.torlenor.wyk88.exam;

import com.torlenor.wyk88.model.bean.AnswerBean;

import java.io.Serializable;
import java.util.ArrayList;

// Protocol message object
public class AnswerSendResult implements Serializable {
	/**
	 * Serializable only works if every field's type is serializable too, including the AnswerBean
	 * elements in QtList.
	 */
	public String userID;
	public String App_key;
	// Points earned
	public double Score;
	// Batch ID
	public String BatID;
	// Paper ID
	public String PaperInfoID;
	// Time used
	public String UseTime;
	public int Type;
	// User answers to questions
	public ArrayList<AnswerBean> QtList;
	public int opType;
	public String PaperUserId;
}
