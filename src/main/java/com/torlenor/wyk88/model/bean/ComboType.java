package com.torlenor.wyk88.model.bean;

/**
 * Id, name, Sort and IsStatus ints, and two time strings. PackageBean lists these.
 */
public class ComboType {

    public int id;
    public String name;
    public int Sort;
    public int IsStatus;
    public String InitTIme;
    public String UpdateTime;
}
