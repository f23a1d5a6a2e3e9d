/*
 * Both version and showversion are Strings, 2 and 1.2 in the sample, so comparing them numerically
 * needs parsing first.
 */
package com.torlenor.wyk88.model.bean;

public class VersionDataBean {

    /**
     * version : 2
     * versioncontent : 1、题库别别改改改 2、底部字体改了
     * showversion : 1.2
     */

    public String version;
    public String url;
    public String versioncontent;
    public String showversion;
}
