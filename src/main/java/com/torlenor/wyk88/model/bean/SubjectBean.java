/*
 * Serializable wrapper holding one SubjectRoot, which holds the accounts list.
 */
package com.torlenor.wyk88.model.bean;

import java.io.Serializable;

public class SubjectBean implements Serializable {
    public SubjectRoot root;
}
