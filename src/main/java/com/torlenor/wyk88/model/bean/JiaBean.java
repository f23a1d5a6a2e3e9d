/*
 * Plain holder of eight string fields, timestamp included: package1, partnerid, prepayid, extData,
 * sign, appid and noncestr.
 */
package com.torlenor.wyk88.model.bean;

public class JiaBean {
    public String package1;
    public String partnerid;


    public String prepayid;
    public String extData;
    public String sign;
    public String appid;
    public String timestamp;
    public String noncestr;
}
