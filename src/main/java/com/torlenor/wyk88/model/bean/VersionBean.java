/*
 * Response adding one VersionDataBean under data to ResultBean.
 */
package com.torlenor.wyk88.model.bean;

public class VersionBean extends ResultBean {
    public VersionDataBean data;
}
