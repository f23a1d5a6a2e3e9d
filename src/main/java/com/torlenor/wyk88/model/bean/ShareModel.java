/*
 * Write-only holder for share content: the image URL, text, title and link are set through
 * setters, and this class declares no getters.
 */
package com.torlenor.wyk88.model.bean;

/**
 * 分享内容
 */
public class ShareModel {

    private String imageUrl;
    private String text;
    private String title;
    private String url;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
