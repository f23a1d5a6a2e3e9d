/*
 * ResultBean response whose data is a PayResultBean.
 */
package com.torlenor.wyk88.model.bean;

public class PayBean2 extends ResultBean {
    public PayResultBean data;

}
