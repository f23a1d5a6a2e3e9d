/*
 * Response whose data holds eight String fields, timestamp and sign among them, stored as given
 * with no parsing or checks.
 */
package com.torlenor.wyk88.model.bean;

public class WxPayBean extends ResultBean {

    public DataBean data;

    public static class DataBean {

        public String name_product;
        public String prepay_id;
        public String style_pay;
        public String nonce_str;
        public String trade_no;
        public String timestamp;
        public String timestamp1;
        public String sign;
    }
}
