/*
 * Serializable ResultBean response carrying a list of DetailBean entries with name, type, package,
 * coupon number, dates, money, status and count fields.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.List;

public class DiscountBean extends ResultBean implements Serializable{

    public List<DetailBean> data;
    /**
     * DetailBean is a non-static inner class. Java serialization of one also writes its enclosing
     * DiscountBean, and that works only because the outer class is Serializable too.
     */
    public class DetailBean implements Serializable {
        public String name;
        public String type;
        public String packagename;
        public int numb;
        public String endtime;
        public String couponnumber;
        public String content;
        public double commoditytype;
        public int id;
        public String starttime;
        /**
         * money is a String while commoditytype is a double, so numeric use of money needs
         * parsing.
         */
        public String money;
        public int status;
        public boolean isthispackage;
        public int usernum;
        /**
         * isCheck has no initializer and is false until set.
         */
        public boolean isCheck;
    }
}
