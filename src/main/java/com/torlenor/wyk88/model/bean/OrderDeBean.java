/*
 * ResultBean response whose data pairs an orderlist of DataBean price summaries with a
 * discountlist of dBean activity entries. DataBean is static and can be built alone. Data and
 * dBean are inner classes that need an enclosing OrderDeBean when constructed by hand.
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class OrderDeBean extends ResultBean {

    public Data data;
    public class Data{
        public List<DataBean> orderlist;
        public List<dBean> discountlist;

    }

    /**
     * This dBean is separate from DetailResultBean's dBean and adds discountlimit. The two types
     * are not interchangeable.
     */
    public class dBean {

        public String activitiesName;
        public String activitiesType;
        public double discountlimit;
        public double limit;
        public String startTime;
        public String endTime;
    }

    public static class DataBean {
        /**
         * totalprice  	订单总价
         * 	discountmoney	赠送的优惠券
         * 	coursecount	课程个数
         * 	timeday	天数
         * 	logistics_money	快递费用
         * 	balance	剩余金额
         * 	virtualcoin	虚拟币(枣币)
         * 	usecoupon	使用优惠券(名称)
         * 	needdistribution	是否需要配送（1：是，0：否）
         * 	timeamount  	显示取值
         * 	paytypecode		支付方式（ALI:支付宝,WX:微信,ZHIYOUBAO:智有币,CASH:现金）
         */
        public double balance;
        /**
         * totalprice, balance, virtualcoin and logistics_money are doubles, but coursecount and
         * discountmoney are strings. Totals that mix them need parsing first.
         */
        public double totalprice;
        public String timeamount;
        public String coursecount;
        public String discountmoney;
        public int timeday;
        /**
         * virtualcoin is a double here but an int in MyOrderBean, so copying from here to there
         * needs a narrowing cast.
         */
        public double virtualcoin;
        public String usecoupon;
        public double logistics_money;
        public String paytypecode;
        public int needdistribution;
    }
}
