/*
 * Serializable chapter node with ids, names, a sort value and totals for time, score and question
 * count; items holds child chapters, forming a tree.
 */
package com.torlenor.wyk88.exam;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterInfoBean   implements Serializable{
	public String id;
	public String examID;
	public String oid;
	public String Qvid;
	public String sSubject;
	public String sName;
	public int sParent;
	public int iTotalTime;
	public int iTotalScore;
	public int iTotalNum;
	public int sSort;
	public ArrayList<ChapterInfoBean> items;
	public String vName;
}
