/*
 * Private-field bean with getters and setters for a string qid, a string answer and an int
 * isright. JsonRootBean keeps a list of these.
 */
package com.torlenor.wyk88.model.bean;

public class Question {

    private String qid;
    private String answer;
    private int isright;


    public void setQid(String qid) {
        this.qid = qid;
    }
    public String getQid() {
        return qid;
    }


    public void setAnswer(String answer) {
        this.answer = answer;
    }
    public String getAnswer() {
        return answer;
    }

    /**
     * isright is a plain int, so it reads 0 until set.
     */
    public void setIsright(int isright) {
        this.isright = isright;
    }
    public int getIsright() {
        return isright;
    }
}
