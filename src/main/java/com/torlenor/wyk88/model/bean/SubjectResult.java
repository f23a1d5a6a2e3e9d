/*
 * Serializable tree node: each SubjectResult holds its string fields and a list of child
 * SubjectResults, so nodes nest to any depth.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectResult implements Serializable {

    /**
     * Starts as an empty list, so a leaf node has zero children rather than null unless the field
     * is reassigned.
     */
    public ArrayList<SubjectResult> items = new ArrayList<SubjectResult>();
    public String AccountsID;
    public String AccountsName;
    public String AccountsCode;
    public String AccountsLevel;
    public String ParentRecNo;
    public String RecNo;
    public String money;
    public boolean status;

    /**
     * Both getters return the same items list, not copies, so a change through either shows in the
     * other and in the field.
     */
    public ArrayList<SubjectResult> getChildNames() {
        return items;
    }

    public ArrayList<SubjectResult> getChilds() {
        return items;
    }
}
