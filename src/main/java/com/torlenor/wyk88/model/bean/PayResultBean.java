/*
 * Serializable set of string fields, amounts included: trade numbers, app ids, code, msg, charset,
 * timestamp, style_pay, useyouhui and pid. PayBean2.data and PayResultBeanali both reuse it.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class PayResultBean implements Serializable{

    public String name_product;
    public String total_amount;
    public String msg;
    public String code;
    public String auth_app_id;
    public String charset;
    public String timestamp;
    public String app_id;
    public String trade_no;
    public String seller_id;
    public String out_trade_no;

    public String style_pay;
    public String useyouhui;
    public String pid;
}
