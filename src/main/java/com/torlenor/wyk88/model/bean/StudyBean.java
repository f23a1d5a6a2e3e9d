/*
 * Serializable ResultBean response whose data holds last-visited course, plate and package fields,
 * a msgnum count, a platepecent string and a packagelist. Each package carries its own courselist.
 * DataBean, PackagelistBean and CourselistBean are non-static inner classes, each needing its
 * enclosing instance.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.List;

public class StudyBean extends ResultBean implements Serializable{

    public DataBean data;

    public class DataBean {
        public String platepecent;
        public int lastcourseid;
        public int lastplateissort;
        public int lastistry;
        public String lastplatename;
        public int msgnum;

        public int lastpackageid;
        public int lastplateid;
        public int lastplatetype;
        public String lastcoursename;
        public List<PackagelistBean> packagelist;
        /**
         * PackagelistBean has the same fields as PackagelistBean2 plus courselist. The two types
         * are unrelated, so values must be copied field by field.
         */
        public class PackagelistBean {

            public String packageimg;
            public int coursecount;
            public int istry;
            public int totaluser;
            public String packagename;
            public int packageid;
            public String expiresdate;
            public List<CourselistBean> courselist;
            public class CourselistBean {

                /**
                 * coursepecent is a string, like platepecent, so numeric use needs parsing.
                 */
                public String coursepecent;
                public int issort;
                public int type;
                public int courseid;

                public String coursename;



            }
        }
    }
}
