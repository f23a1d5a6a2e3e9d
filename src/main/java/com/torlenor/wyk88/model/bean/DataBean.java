/*
 * Key/value entry with two selection flags and a pdKey string.
 */
package com.torlenor.wyk88.model.bean;

public class DataBean {
    public boolean isCheck=false;
    public boolean aBoolean;
    public String key;
    public String value;
    public String pdKey;

    /**
     * Returns value, not key, so the title shown is the value string.
     */
    public String getTitle() {
        return value;
    }
}
