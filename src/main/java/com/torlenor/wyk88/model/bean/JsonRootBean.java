/*
 * Private-field holder with getters and setters for a question count, a list of Question answers,
 * a timespan and a nowid string. DuanDianBean exposes it as userAnswer. qcount is stored
 * separately and not derived from the list, so it can differ from question.size().
 */
package com.torlenor.wyk88.model.bean;

import java.util.List;

public class JsonRootBean {

    private int qcount;
    private List<Question> question;
    private int timespan;

    private String nowid;


    public void setQcount(int qcount) {
        this.qcount = qcount;
    }
    public int getQcount() {
        return qcount;
    }

    /**
     * Stores the list reference as given, so later edits to that list show through getQuestion.
     */
    public void setQuestion(List<Question> question) {
        this.question = question;
    }
    public List<Question> getQuestion() {
        return question;
    }

    public void setNowid(String nowid) {
        this.nowid = nowid;
    }
    public String getNowid() {
        return nowid;
    }

    public int getTimespan() {
        return timespan;
    }

    public void setTimespan(int timespan) {
        this.timespan = timespan;
    }
}
