/*
 * Response carrying a task list: data holds a DataBean1, whose tasklist holds DataBean entries
 * alongside ErrorCount, name and plateid.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class TaskBean extends ResultBean {
    private String appkey;
    public DataBean1 data;

    /**
     * Non-static inner class, so each instance is bound to an enclosing TaskBean instance.
     */
    public class DataBean1 {
        public List<DataBean> tasklist;
        public int ErrorCount;
        public String name;
        public int plateid;
    }

    public class DataBean {

        public int id;
        public String title;
        public int types;
        public int unlock;
        public int amount;
        public int timespan;
        public int status;
        public int scores;
        /**
         * bestscore and correctrate are double, scores is an int and myscore is a String, so
         * score-like values arrive in three different types.
         */
        public double bestscore;
        public int exed;
        public int istry;
        public String myscore;
        public int typeid;
        public String cname;
        public String vediotime;
        public String imgurl;
        public String vediourl;
        public String vediofile;
        public String content;
        public int isrules;
        public int bounds;
        public String pname;
        public String platename;
        public double correctrate;
        public int isfree;
        public String subname;
    }
}
