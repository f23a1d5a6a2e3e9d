/*
 * Pairs an int progress with a title. The constructor stores the title into tv_jieduan.
 */
package com.torlenor.wyk88.model.bean;

public class JieDuanInfo {
    public int progress;//进度

    public String tv_jieduan;

    public JieDuanInfo(int progress, String title) {
        this.progress = progress;
        this.tv_jieduan = title;
    }
}
