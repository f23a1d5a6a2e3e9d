/*
 * Serializable flat carrier of task, score, plate, course, video and origin fields. It also holds
 * a list of parent names and a TreeMap of second-level struct entries keyed by string. Only
 * parentList and dataset have initializers, and every other field takes its Java default.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FinishBean implements Serializable{

    public String content;

    public int amount;
    public int status;
    public String subname;
    public String taskId;
    public String cname;
    public String answer;

    /**
     * parentList starts empty, so entries can be appended without setup.
     */
    public List<String> parentList =new ArrayList<>();


    public int removeerror;
    public String removeStr;
    public String tittle;
    public String myscore;
    public int types;
    public String scores;
    public String platename;
    public String plateid;
    public int position;
    public String packageId;


    public int type;

    public int nowti;
    public String img;
    public double jilu;
    public String pid;
    public String pname;

    /**
     * bestscore is a boxed Double and may be null, unlike the primitive numeric fields here.
     */
    public Double bestscore;
    public int timespanduan;
    public String sid;
    public int x;
    public int y;
    public String typeid;
    public int ziti;
    /**
     * iserror is a String and isError is a boolean. The two are separate fields and are not kept
     * in sync.
     */
    public String iserror;
    public boolean iscollection;
    public int timespan;
    public String structid;
    public boolean isError;
    public boolean frommyCollection;
    public boolean frommyWrong;
    public boolean isliulanError;

    public boolean fromclass;
    public int isrules;

    public boolean ispingfen;
    public boolean isshipin;
    public String vediofile;
    public String vediourl;

    public String coursename;
    public int courseid;

    public String cpid;

    public int layout;
    public int issort;

    public int bundles;
    public int istry;
    /**
     * TreeMap iterates keys in natural string order, e.g. "10" before "2". Its values are lists of
     * the Serializable StructlistBean, so the map can be serialized with the bean.
     */
    public TreeMap<String, List<StructBean.DataBean.StructlistBeanX.StructlistBean>> dataset=new TreeMap<>();
}
