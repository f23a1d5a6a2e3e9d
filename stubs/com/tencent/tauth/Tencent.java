// Stand-in for the QQ SDK's Tencent (com.tencent.tauth), written from this app's calls. QQ sign-in
// is not rebuilt: login() reports onError with a UiError saying it is not available here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    static final String NOT_AVAILABLE = "QQ登录在此版本不可用";
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Log.i("Tencent", "login: " + NOT_AVAILABLE);
        listener.onError(new UiError(-1, NOT_AVAILABLE, null));
        return -1;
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
