/*
 * ResultBean response whose data holds a list named Table. Each TableBean gives a name and three
 * int counts: ftasknum, ntasknum and errorquestionnum.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class Jieduan1Bean extends ResultBean {

    public DataBean data;

    public static class DataBean {

        public List<TableBean> Table;

        public static class TableBean {


            public int ftasknum;

            public String name;

            public int errorquestionnum;


            public int ntasknum;
        }
    }
}
