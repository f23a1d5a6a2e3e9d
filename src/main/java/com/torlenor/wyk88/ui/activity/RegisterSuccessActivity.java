/*
 * Shows the registered user name and logs in with the UserData passed in the intent when the
 * button is tapped. The login reply is parsed into a LoginBean. On success the account data is
 * stored in MyApplication.CallResult, then the screen goes to RegisterActivitynew when the account
 * has no phone, otherwise to servelogin.
 */
package com.torlenor.wyk88.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.LoginBean;
import com.torlenor.wyk88.model.bean.UserData;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * After registering or binding (extra "user": user name and password): the success text and a
 * button that logs in with that account.
 */
public class RegisterSuccessActivity extends BaseActivity {

    /**
     * Set in intView, which also registers the click listener, so login always finds it filled.
     */
    private UserData user;

    @Override
    protected int getLayoutResId() {
        return R.layout.ui_activity_register_success;
    }

    @Override
    public void intView() {
        ((LinearLayout) findViewById(R.id.ui_ll_regsuccess)).addView(tittleview, 0);
        tv_center.setText("注册成功");
        user = (UserData) getIntent().getExtras().getSerializable("user");
        ((TextView) findViewById(R.id.ui_tv_regname)).setText("您的用户名：" + user.username);
        findViewById(R.id.ui_btn_reglogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_btn_reglogin) {
            login();
        }
    }

    private void login() {
        // doLogin takes the password before the user name, and the device's ANDROID_ID from
        // Utils.getUDID goes along with them.
        OkGoUtils.getInstance().doLogin(user.pwd, user.username, Utils.getUDID(this), new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> map) {
                LoginBean bean = JsonUtil.parseJsonToBean(result, LoginBean.class);
                // A reply that fails to parse leaves bean null and shows nothing. A result of 0 is
                // a successful login.
                if (bean != null && bean.result == 0) {
                    MyApplication.CallResult = bean.data;
                    // appkey comes at the top level of the reply, so it is copied into the stored
                    // data object here.
                    MyApplication.CallResult.appkey = bean.appkey;
                    // Utils.isNull counts both null and "" as no phone.
                    if (Utils.isNull(bean.data.phone)) {
                        startActivity(RegisterActivitynew.class, new Bundle());
                    } else {
                        servelogin(bean.data, user.pwd);
                    }
                } else if (bean != null) {
                    // Any other result shows the server's own message.
                    ToastUtil.show(RegisterSuccessActivity.this, bean.message);
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                // Any request failure ends here with a fixed network hint.
                ToastUtil.show(RegisterSuccessActivity.this, "登录失败，请检查网络后重试");
            }
        });
    }
}
