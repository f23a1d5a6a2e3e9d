/*
 * ResultBean response listing serializable order entries. They hold ids, payment and trial flags,
 * amounts, course and package data, coupon text, coin count, logistics fields and contact details.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderBean extends ResultBean {


    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * needdistribution, ispay and istry are int flags, not booleans.
         */
        public int needdistribution;
        public int pid;
        public int ispay;
        public int istry;
        /**
         * balance and totalprice are doubles, while discountmoney and usecoupon are strings.
         * Combining them needs parsing.
         */
        public double balance;
        public String inittime;
        public String coursename;
        public int courseid;
        public String tradeno;
        public String paytypecode;

        public String ordernumber;
        public String packageimg;
        public double totalprice;
        public String usecoupon;
        public String discountmoney;
        public int virtualcoin;
        public String user_address_id; public String logistics_status;//物流信息
        public String logistics_number;//物流号
        public String mobile;//电话
        public String email;

        public String username;
    }
}
