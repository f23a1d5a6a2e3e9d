/*
 * Serializable record placing one question at a sort position within a paper.
 */
package com.torlenor.wyk88.model.dao.bean;

import java.io.Serializable;

public class PaperQuestion implements Serializable{
	public String paperQuestion_id;
	public String paperId;
	public String questionId;
	public int sort;

}
