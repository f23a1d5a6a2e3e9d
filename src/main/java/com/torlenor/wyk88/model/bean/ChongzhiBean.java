package com.torlenor.wyk88.model.bean;

/**
 * Adds a single double gold field to the ResultBean code, result and message.
 */
public class ChongzhiBean extends ResultBean {


    public double gold;
}
