/*
 * Serializable ResultBean response listing information items, each an int id plus title, url,
 * update date and source strings.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamInfo extends ResultBean implements Serializable{
    public ArrayList<DataBean> data;

    /**
     * DataBean is a non-static inner class, so serializing one also writes its enclosing ExamInfo.
     */
    public class DataBean    implements Serializable{

        public int information_id;
        public String information_title;
        public String information_url;
        public String information_updatedate;
        public String information_source;
    }
}
