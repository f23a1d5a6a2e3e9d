/*
 * Base response shape that many beans here extend: int code and result plus a message string.
 */
package com.torlenor.wyk88.model.bean;

public class ResultBean {

    public int code;
    public int result;
    public String message;
}
