/*
 * Carries a single status label string for subclasses to read.
 */
package com.torlenor.wyk88.exam;

public class BaseDao {
    public String TAG_STATUS = "已启用";
}
