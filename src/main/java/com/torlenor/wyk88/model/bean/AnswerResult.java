/*
 * Serializable container that groups AnswerBean entries in qtList and QuIdResult entries in sList
 * with paper, organisation, class, index and time strings. Both lists stay null until they are
 * assigned.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerResult implements Serializable {
    public String paperUserId;
    public String orgID;
    public String currIndexID;
    public String UseTime;
    public ArrayList<QuIdResult> sList;
    public String classID;
    public int opType;
    public ArrayList<AnswerBean> qtList;
}
