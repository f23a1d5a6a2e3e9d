/*
 * ResultBean response whose data gives taskamount and usertask totals and a list of PlatelistBean
 * entries. Each entry has a name, a double ppecent, string and int progress values, ids and a sort
 * value.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class JieDuanBean extends ResultBean {


    public DataBean data;

    public static class DataBean {

        public int taskamount;

        public int usertask;

        public List<PlatelistBean> platelist;

        public static class PlatelistBean {


            public String name;

            /**
             * ppecent is a double, kept apart from the string field beside it, so the two can
             * disagree.
             */
            public double ppecent;

            public String jd;

            public int utask;

            public int issort;

            public int id;
            public int pamount;
            public int type;
        }
    }
}
