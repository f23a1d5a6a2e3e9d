/*
 * Serializable chapter record whose items list holds child chapters of the same type, so one
 * object can carry a whole chapter tree.
 */
package com.torlenor.wyk88.model.dao.bean;

import com.torlenor.wyk88.model.bean.SubjectZhang;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterInfoBean implements Serializable{
	public String id;
	public String oid;
	public String sName;
	public String sSubject;
	public int iTotalNum;
	public int iTotalTime;
	public int sParent;
	public String Qvid;
	public int sSort;
	public SubjectZhang zhang;
	public ArrayList<ChapterInfoBean> items;
	public int iTotalScore;

}
