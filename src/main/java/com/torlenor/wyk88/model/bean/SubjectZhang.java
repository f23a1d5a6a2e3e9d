/*
 * Serializable record pairing two string ids with two int counts and a float.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class SubjectZhang implements Serializable {
    public String CharptOid;
    public String PaperInfoID;
    public int allCount;
    public int qCount;
    public float success;
}
