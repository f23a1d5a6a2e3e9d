/*
 * Mutable holder for one entry of an offline resource XML: its task id, its content string, and
 * whether it is a paper rather than an ordinary task.
 */
package com.torlenor.wyk88.model.bean;

/**
 * 离线资源 xml 中的一个 task 或 paper
 */
public class TIMuBean {

    private String taskid;
    private String content;
    /** true 为试卷 paper */
    private boolean test;

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }
}
