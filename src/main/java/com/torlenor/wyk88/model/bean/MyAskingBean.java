/*
 * Serializable holder of four strings. Status is text here, not a number.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class MyAskingBean implements Serializable{


    public String Status;

    public String QuesContent;
    public String AnsContent;
    public String AnsQuesID;
}
