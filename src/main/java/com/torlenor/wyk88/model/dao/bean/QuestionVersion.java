/*
 * Serializable record describing one version of the question data.
 */
package com.torlenor.wyk88.model.dao.bean;

import java.io.Serializable;

public class QuestionVersion implements Serializable{

	public String oid;						//唯一表示
	
	public String sDescription;				//描述
	
	public String sName;					//名称
	
	public String sVersion;				//版本
}
