/*
 * Serializable holder of five strings, scores and counts included, so numeric use needs parsing.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class SimulationBean implements Serializable{

    public String PaperInfoID;
    public String iTotalScore;

    public String recentScore;
    public String nCount;
    public String iTotalNum;

}
