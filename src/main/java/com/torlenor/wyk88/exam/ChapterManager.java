/*
 * Lazily created, process-wide holder of the current chapter; getInstance is synchronized, so
 * concurrent first calls still share one instance.
 */
package com.torlenor.wyk88.exam;

import com.torlenor.wyk88.utils.Utils;

public class ChapterManager {
	private static ChapterManager mInstance;

	public static synchronized ChapterManager getInstance() {
		if (mInstance == null) {
			mInstance = new ChapterManager();
		}
		return mInstance;
	}
	private ChapterInfoBean bean;
	public void setChapter(ChapterInfoBean bean){
		this.bean=bean;
	}
	public ChapterInfoBean getChapter(){
		return bean;
	}
	/**
	 * Returns an empty string rather than null when no chapter has been set.
	 */
	public String getId(){
		return !Utils.isNull(bean)?bean.id:"";
	}

}
