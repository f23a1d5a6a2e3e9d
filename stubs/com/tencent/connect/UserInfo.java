// Stand-in for the QQ SDK's UserInfo (com.tencent.connect), written from this app's calls. QQ is not
// rebuilt: getUserInfo reports onError, as there is no QQ account to read.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ用户信息在此版本不可用", null));
    }
}
