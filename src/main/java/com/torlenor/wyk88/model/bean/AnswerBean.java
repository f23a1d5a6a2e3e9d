/*
 * Mutable, serializable record of one answered question: ids, answer text, score and flags.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class AnswerBean implements Serializable {
    public String qguid;
    public String answer;
    public int qid;
    public int type;
    public String score;
    public int iserror;
    public boolean isDone;

    /**
     * now starts at -1 rather than the int default of 0, so a value never assigned stays distinct
     * from 0.
     */
    public int now=-1;
}
