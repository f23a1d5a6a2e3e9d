/*
 * ResultBean response whose data is a UserData, plus a separate appkey string.
 */
package com.torlenor.wyk88.model.bean;

public class LoginBean extends ResultBean {


    public UserData data;

    public String appkey;

}
