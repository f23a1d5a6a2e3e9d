/*
 * Holds a title, a selection flag and an int index, all at their defaults until assigned.
 */
package com.torlenor.wyk88.model.bean;

public class RemoveBean {

    public String title;//题目内容

    public boolean isSelect;  //是否选中


    public int index;
}
