// Stand-in for the QQ SDK's QQToken (com.tencent.connect.auth), written from this app's calls:
// holds the open id and access token that Tencent is given.
package com.tencent.connect.auth;

public class QQToken {
    private String openId;
    private String accessToken;
    private String expiresIn;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
