/*
 * Wraps a PayResultBean under alipay_trade_app_pay_response together with sign and sign_type
 * strings.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class PayResultBeanali  implements Serializable{

    public PayResultBean alipay_trade_app_pay_response;
    public String sign;
    public String sign_type;


}
