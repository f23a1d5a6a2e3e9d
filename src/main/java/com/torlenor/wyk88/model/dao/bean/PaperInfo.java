/*
 * Serializable paper record with totals, progress and status fields, plus optional SimulationBean
 * and SpecialPaper references.
 */
package com.torlenor.wyk88.model.dao.bean;

import com.torlenor.wyk88.common.SubjectSpecial;
import com.torlenor.wyk88.model.bean.SimulationBean;

import java.io.Serializable;

public class PaperInfo implements Serializable{
	public String oid;
	public String sName;
	public String sStatus;
	public int subjectId;
	public int iTotalNum;
	public int iTotalTime;
	public int paperType;
	public int progress;
	public int suceedCount;
	public int iTotalScore;
	public int positon;
	/**
	 * Each new instance starts as not downloaded.
	 */
	public boolean downStatus=false;
	public SimulationBean bean;
	public SubjectSpecial.SpecialPaper paper;

}
