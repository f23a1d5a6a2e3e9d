/*
 * Pairs a text with a check flag, both set once through the constructor.
 */
package com.torlenor.wyk88.model.bean;

public class JiucuoBean {
    public String tv;//题目内容

    public boolean ischeck;

    public JiucuoBean(String tv, boolean ischeck) {
        this.tv = tv;
        this.ischeck = ischeck;
    }

}
