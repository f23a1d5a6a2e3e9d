package com.torlenor.wyk88.exam;

import java.io.Serializable;

/**
 * Chapter practice handed to SubjectActivity as the "ZhangJIeBean" extra.
 */
public class ZhangJIeBean implements Serializable {
    public String oid;
    public boolean isError;
}
