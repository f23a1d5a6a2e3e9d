// Stand-in for the QQ SDK's QQToken (com.tencent.connect.auth), written from this app's calls:
// holds the open id and access token that Tencent is given.
package com.tencent.connect.auth;

public class QQToken {
    private String openId;
    private String accessToken;
    private String expiresIn;

    /** The access token that the stand-in sign-in issues for an openid. */
    public static String accessTokenOf(String openId) {
        return "qqtoken-" + Integer.toHexString(openId.hashCode());
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    /** True when this token was issued for the account with that openid. */
    public boolean isFor(String openId) {
        return openId.equals(this.openId) && accessTokenOf(openId).equals(accessToken);
    }
}
