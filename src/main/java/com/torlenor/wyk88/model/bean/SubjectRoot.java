/*
 * Holds the top-level SubjectResult nodes; the list is null until assigned.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectRoot implements Serializable {
    public ArrayList<SubjectResult> accounts;
}
