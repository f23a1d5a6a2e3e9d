/*
 * Standalone response with code, message and result like ResultBean but not extending it. Its data
 * holds a verificationcode string.
 */
package com.torlenor.wyk88.model.bean;

public class RegisterBean {


    public int code;
    public String message;
    public int result;
    public DataBean data;

    public class DataBean {

        public String verificationcode;
    }
}
