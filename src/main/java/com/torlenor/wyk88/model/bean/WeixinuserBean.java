/*
 * Holds only the nickname from the WeChat user-info response.
 */
package com.torlenor.wyk88.model.bean;

/**
 * 微信 userinfo 的返回
 */
public class WeixinuserBean {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
