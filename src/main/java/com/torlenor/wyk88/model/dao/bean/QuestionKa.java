/*
 * Serializable record naming a question and its type.
 */
package com.torlenor.wyk88.model.dao.bean;

import java.io.Serializable;

public class QuestionKa implements Serializable{
	public String questionId;//题号
	public String questionType;//题类型
	public String questionTypeName;//题类型名称
	
}
