/*
 * ResultBean response whose data carries trade_no and signstr strings.
 */
package com.torlenor.wyk88.model.bean;

public class PayBean extends ResultBean{

    public PayZiBean data;
    public class PayZiBean{
        public String trade_no;
        public String signstr;
    }

}
