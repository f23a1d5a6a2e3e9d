/*
 * Holds the access token and openid from the WeChat token response; the field names follow its
 * JSON keys.
 */
package com.torlenor.wyk88.model.bean;

/**
 * 微信 oauth2/access_token 的返回
 */
public class WeixinBean {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
