/*
 * Holds the exam-type listing: a state flag, a list of named groups that each carry their exam
 * types (id and name), and a flat list of packages that each carry an id, a name and a pid. There
 * are no setters, and the field names match the JSON keys given in the class comment. Only the
 * groups have a public ischoose flag that the screen flips.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

/**
 * getExceTypes 的返回：{"state":true,"odata":[{"name","examtypes":[{"id","name"}]}],"packages":[{"id","name","pid"}]}
 */
public class ExamBean {

    private boolean state;
    private List<OdataBean> odata;
    private List<PackagesBean> packages;

    public boolean isState() {
        return state;
    }

    public List<OdataBean> getOdata() {
        return odata;
    }

    public List<PackagesBean> getPackages() {
        return packages;
    }

    public static class OdataBean {

        private String name;
        /**
         * Stays null when the JSON has no examtypes, because no default list is assigned.
         */
        private List<ExamtypesBean> examtypes;
        /** 界面上是否选中 */
        public boolean ischoose;

        public String getName() {
            return name;
        }

        public List<ExamtypesBean> getExamtypes() {
            return examtypes;
        }

        public static class ExamtypesBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class PackagesBean {

        private int id;
        private String name;
        private int pid;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPid() {
            return pid;
        }
    }
}
