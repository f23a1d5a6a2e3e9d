/*
 * Plain package summary. Its fields match StudyBean's PackagelistBean minus courselist, but as a
 * top-level class it needs no enclosing instance.
 */
package com.torlenor.wyk88.model.bean;

public class PackagelistBean2 {


    public String packagename;
    public String expiresdate;
    public int istry;
    public String packageimg;
    public int coursecount;
    public int packageid;
    public int totaluser;

    /**
     * Leaves every field at its default, null or 0.
     */
    public PackagelistBean2() {
    }

    /**
     * Sets six fields. totaluser is not a parameter and stays 0 unless assigned afterwards.
     */
    public PackagelistBean2(String packagename, String expiresdate, int istry, String packageimg, int coursecount, int packageid) {
        this.packagename = packagename;
        this.expiresdate = expiresdate;
        this.istry = istry;
        this.packageimg = packageimg;
        this.coursecount = coursecount;
        this.packageid = packageid;
    }
}
