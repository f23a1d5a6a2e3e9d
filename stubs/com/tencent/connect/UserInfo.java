// Stand-in for the QQ SDK's UserInfo (com.tencent.connect), written from this app's calls. QQ is not
// rebuilt: getUserInfo answers the nickname and gender of the QQ account that the wyk88.qq setting
// names (see Tencent), when the token is that account's; otherwise it reports onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String[] account = Tencent.account();
        if (account == null || !token.isFor(account[0])) {
            listener.onError(new UiError(-1, "QQ用户信息在此版本不可用", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", account[1]).put("gender", account[2]));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
