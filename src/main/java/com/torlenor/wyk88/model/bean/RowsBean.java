/*
 * Serializable package row combining ids, counts, name and tag text, an image URL, payment and
 * delivery flags, and price and discount data.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RowsBean implements Serializable{

    public int id;
    public int Oid;


    public int totaluser;

    public int isbuy;
    public int coursecount;//课时

    public int bilv;//百分比

    public String name;
    /**
     * texts has no initializer, unlike discountlist, so it can be null.
     */
    public List<String> texts;

    public String tagname;

    public String imgurl;


    public int ispay;


    public int ROWSTAT;   //1 是 2 否已删除


    public int onlyonlinepayment;


    public int timeday;
    public int needdistribution;

    public String timeamount;

    /**
     * personalprice is a boxed Double, unlike discountlimit, so it may be null and unboxing it
     * then throws.
     */
    public Double personalprice;

    /**
     * dBean is an inner class of DetailResultBean.DetailBean, so entries can't be created without
     * a DetailBean instance.
     */
    public ArrayList<DetailResultBean.DetailBean.dBean> discountlist=new ArrayList<>();

    public boolean isTask;//是否有随堂作业
    public double discountlimit;
}
