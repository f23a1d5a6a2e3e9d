package com.torlenor.wyk88.model.dao.bean;

/**
 * Filled by QuestionTypeDAO, one row each; not Serializable.
 */
public class QuestionType {
	public String oid; 					//唯一表示
	
	public String sName; 				//名称
	
	public String sDescription; 		//描述
	
}
