/*
 * ResultBean response whose data describes one package. It holds the name and detail text, four
 * image slots, the last course and package, audition fields, pricing and discount data, and a
 * course list. Nesting runs DetailBean to CourselistBean to PlatelistBean. All of these are
 * non-static inner classes, so each needs an enclosing instance when built by hand.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailResultBean extends ResultBean {

    public DetailBean data;

    public class DetailBean {

        public String packagename;
        public String packagedetail;
        public String img1;
        public String img2;
        public String img3;
        public String img4;
        public int lastcourseid;
        public String lastcoursename;
        public int lastpackageid;

        public String AuditionTitle;
        public String AuditionUrl;

        public String ImgUrl;
        public String video;

        /**
         * PersonalPrice is a boxed Double, so it can be null. Unboxing it in arithmetic then
         * throws NullPointerException.
         */
        public Double PersonalPrice;

        public double discountlimit;


        public int onlyonlinepayment;
        public int isAudition;
        public int CourseCount;
        public String TimeAmount;
        public int TimeDay;
        public double coin;
        public int worth;

        /**
         * discountlist starts as an empty list, so it can be iterated without first filling it,
         * unless something later assigns null to it.
         */
        public ArrayList<dBean> discountlist=new ArrayList<>();

        /**
         * dBean is also the element type of RowsBean.discountlist. Changing its fields affects
         * both beans.
         */
        public class dBean implements Serializable{

            public String activitiesName;
            public String activitiesType;
            public double limit;
            public String startTime;
            public String endTime;
        }

        /**
         * courselist has no initializer, unlike discountlist, and stays null until assigned.
         */
        public List<CourselistBean> courselist;

        public class CourselistBean {

            public int courseid;
            public String coursename;
            public List<PlatelistBean> platelist;

            public class PlatelistBean {

                public String platename;
                public int isfree;
                public int plateid;

                public int issort;
                public int courseid;
                public int layout;
                public int type;

                public int isVideoPlate;


            }
        }
    }

}
