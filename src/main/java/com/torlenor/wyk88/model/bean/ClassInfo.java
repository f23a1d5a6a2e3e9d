/*
 * Extends ResultBean with two lists. data holds teacher, wechat and three numbered image/URL
 * slots. coupon_data holds coupon entries with id, content, money, name, state and a boolean.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class ClassInfo extends ResultBean{
    public List<DataBean> data;
    public List<DataBean2> coupon_data;

    /**
     * DataBean and DataBean2 are non-static inner classes. Building one directly therefore needs
     * an enclosing ClassInfo instance.
     */
    public class DataBean {
        /**
         * isshowcoupon is a String, not a boolean, so checks on it must compare text.
         */
        public String isshowcoupon;
        public String teacherIMG;
        public String teacherWechat;
        public String wechatname;
        public String wechaturl;
        public String adIMG1;
        public String adIMG2;
        public String adIMG3;
        public String adURL1;
        public String adURL2;
        public String adURL3;
    }
    public class DataBean2{



        public int id;

        public String content;
        public double money;
        public String couponname;

        public int state;


        public boolean ling;
    }

}
