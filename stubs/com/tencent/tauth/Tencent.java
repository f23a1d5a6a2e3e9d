// Stand-in for the QQ SDK's Tencent (com.tencent.tauth), written from this app's calls. QQ sign-in
// is not rebuilt. The system property wyk88.qq names the QQ account that signs in here
// ("openid,nickname,gender"): login() then answers onComplete with its openid, access_token and
// expires_in. Without it, login() reports onError with a UiError saying it is not available here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static final String NOT_AVAILABLE = "QQ登录在此版本不可用";
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** The QQ account that the wyk88.qq setting names: openid, nickname, gender; null without it. */
    public static String[] account() {
        String setting = System.getProperty("wyk88.qq");
        return setting == null || setting.isEmpty() ? null : (setting + ",,").split(",", -1);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String[] account = account();
        if (account == null) {
            Log.i("Tencent", "login: " + NOT_AVAILABLE);
            listener.onError(new UiError(-1, NOT_AVAILABLE, null));
            return -1;
        }
        try {
            listener.onComplete(new JSONObject().put("openid", account[0])
                    .put("access_token", QQToken.accessTokenOf(account[0])).put("expires_in", "7776000"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    // No QQ activity is ever started, so there is never a result to hand on.
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
