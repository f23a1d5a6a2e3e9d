/*
 * ResultBean response with an appkey and a data section holding plateid, name, an ErrorCount and a
 * tasklist. Each task carries scores, counts, status, flags, video fields and text. DataBean and
 * TasklistBean are inner classes, so building one by hand needs the enclosing instances.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class StructZhuBean extends ResultBean {

    public String appkey;
    public  DataBean data;

    public class DataBean {


        public int plateid;

        public String name;
        public int ErrorCount;

        public List<TasklistBean> tasklist;

        public class TasklistBean {

            public double correctrate;

            public int exed;

            public String platename;


            public String title;
            public String imgurl;
            public int status;
            public String subname;

            public String content;

            public int amount;
            /**
             * bestscore and myscore are doubles here, while FinishBean keeps bestscore as a Double
             * and myscore as a String. Copying needs boxing or formatting.
             */
            public double bestscore;
            public int bounds;
            public String cname;
            public int id;
            public String kens;
            public double myscore;


            public String pname;
            public int scores;

            public int timespan;

            public int typeid;

            public int types;
            public String vediofile;
            public String vediotime;
            public String vediourl;

            public int istry;

            /**
             * unlock, isfree, isrules and istry are int flags, not booleans.
             */
            public int unlock;
            public int isfree;
            public int isrules;
        }
    }
}
