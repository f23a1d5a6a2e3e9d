package com.torlenor.wyk88.exam;

import java.io.Serializable;
import java.util.ArrayList;

public class MyErrorBrowseResult implements Serializable {

	/*"BatID": 错题集类别
	"PaperInfoID": 错题对应的文件名
	"elist": 错题集合
	*/
	
	public String BatID;
	public String PaperInfoID;
	public ArrayList<MyErrorBrowseBean> elist;
}
