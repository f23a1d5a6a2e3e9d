/*
 * Runs the login screen, with three ways to sign in: phone and password, QQ, and WeChat. The
 * isSelect agreement toggle gates all three. The password path and the QQ path both end on the
 * backend through OkGoUtils, sending the device uuid captured in intView. Both read the reply as a
 * LoginBean. On success they store bean.data in MyApplication.CallResult, then either send the
 * user to RegisterActivitynew when no phone is on record or call servelogin. The WeChat path only
 * sends an auth request from here. Pressing back twice within two seconds leaves the app.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ImageInfo;
import com.torlenor.wyk88.model.bean.LoginBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CleanableEditText;
import com.torlenor.wyk88.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private Tencent mTencent;
    private LoginBean bean;
    private Button QQ;
    private List<ImageInfo> mMListImage;
    private ListView mListView;
    private TextView tv1, tv2;
    private String LoginResult;
    private TextView mTextView, forgetpwd;
    private Button map;
    private String username, userpass, session, userId;
    private CleanableEditText userNumber;
    private ImageView imageloginselect;
    /**
     * Agreement-accepted flag; it starts false, so every login path refuses with a toast until the
     * user taps image_login_select, and onClick flips it on each tap.
     */
    private boolean isSelect;
    /**
     * Set to true only by the second button of the dialog built in openDialog.
     */
    boolean isForce;
    private int Networkflag = 0;
    private String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI iwxapi; //微信api接口
    private EditText userpwd;
    /**
     * Time of the last accepted back press; it starts at 0, so the first press always opens a new
     * two-second window in exit().
     */
    private long mExitTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void intView() {
        MyApplication.getInstance().addActivity(this);
        LinearLayout mTittleLayout = findViewById(R.id.line_login);
        // Inserting at index 0 puts the title bar above the form already inside line_login.
        mTittleLayout.addView(tittleview, 0);

        tv_right.setText("注册");
        tv_center.setText("用户登录");
        back.setVisibility(View.GONE);
        // The login screen is the entry point here, so the back arrow and its neighbour view are
        // hidden; leaving goes through onKeyDown instead.
        view1.setVisibility(View.GONE);

        userNumber = findViewById(R.id.edt_name);
        Button login = findViewById(R.id.login);
        // mTencent must exist before qqLogin and onActivityResult run, because both hand it or its
        // callbacks the QQ login flow.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        ImageView loginqq = findViewById(R.id.qq_icon);
        ImageView weixin = findViewById(R.id.weixin_icon);
        imageloginselect = findViewById(R.id.image_login_select);

        weixin.setOnClickListener(this);
        userpwd = findViewById(R.id.edt_pwd);
        forgetpwd = findViewById(R.id.forgetpwd);

        tv1 = findViewById(R.id.text_login_agreement1);
        tv2 = findViewById(R.id.text_login_agreement2);

        forgetpwd.setOnClickListener(this);
        // Register gets its own listener rather than a case in onClick.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyApplication.getContext(), RegisterActivity.class);
                startActivity(intent);
            }
        });

        loginqq.setOnClickListener(this);
        imageloginselect.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);

        login.setOnClickListener(this);

        // Pre-fills the login name from the "phone" entry in the "userinfo" preferences; the ""
        // default means nothing was stored, so the field is left as is.
        SharedPreferences preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String username = preferences.getString("phone", "");
        if (!username.equals("")) {
            userNumber.setText(username);
        }

        // uuid is computed once here and sent with both the password login and the QQ backend
        // login, so intView has to run before either.
        uuid = Utils.getUDID(this);
        iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // The app is registered with WeChat here, before weixinLogin can call sendReq on the same
        // iwxapi.
        iwxapi.registerApp(APP_ID);
    }


    /**
     * Checks run in a fixed order: login name, password, then agreement. The first failure shows a
     * toast, focuses the matching field where there is one, and stops before any request is sent.
     */
    private void doLogin() {
        if (Utils.isNull(userNumber.getText())) {
            ToastUtil.show(LoginActivity.this, "请输入登录名");
            userNumber.requestFocus();
            return;
        }
        if (Utils.isNull(userpwd.getText())) {
            ToastUtil.show(LoginActivity.this, "请输入密码");
            userpwd.requestFocus();
            return;
        }
        if (!isSelect) {
            ToastUtil.show(LoginActivity.this, "请同意相关协议");
            return;
        }

        final String pwd = userpwd.getText().toString();
        final String phone = userNumber.getText().toString();

        // Sends password, phone and uuid; a transport error only shows a retry toast.
        OkGoUtils.getInstance().doLogin(pwd, phone, uuid, new OkGoUtils.HttpEngineListener() {
            @Override
            public void onErroe(Call call, Exception e) {
                ToastUtil.show(LoginActivity.this, "登录失败，请稍后重试");
            }

            @Override
            public boolean onSuccess(String s, HashMap<String, Object> param) {
                Log.e("aaaaa", s);
                // A null bean means the body could not be parsed into LoginBean, which is reported
                // as a server error.
                bean = JsonUtil.parseJsonToBean(s.toString(), LoginBean.class);
                if (bean == null) {
                    ToastUtil.show(LoginActivity.this, "服务器异常，请稍后再试");
                    return false;
                }
                // result 0 is success; any other value shows the server's own message.
                if (bean.result == 0) {
                    MyApplication.CallResult = bean.data;
                    // appkey sits on the outer bean, not on data, so it is copied onto the stored
                    // object.
                    MyApplication.CallResult.appkey = bean.appkey;
                    // An account with no phone is sent to RegisterActivitynew instead of finishing
                    // the login; otherwise servelogin receives the data and the typed password.
                    if (Utils.isNull(bean.data.phone)) {
                        startActivity(RegisterActivitynew.class, new Bundle());
                    } else {
                        servelogin(bean.data, pwd);
                    }

                } else {

                    ToastUtil.show(LoginActivity.this, bean.message);
                }
                return false;
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id for every widget that registered this activity as its listener.
        switch (v.getId()) {
            case R.id.login://登陆
                doLogin();
                break;

            case R.id.forgetpwd://忘记密码
                Intent forget = new Intent(this, ResetPwdSend.class);
                startActivity(forget);
                break;
            case R.id.qq_icon:
                qqLogin();
                break;
            case R.id.weixin_icon:
                weixinLogin();
                break;
            case R.id.image_login_select:
                isSelect = !isSelect;
                // The drawable is swapped on each toggle so the icon always matches isSelect.
                imageloginselect.setBackgroundResource(isSelect ? R.drawable.chooseblue : R.drawable.nochoosepay);
                break;

            case R.id.text_login_agreement1:
                WebViewActivity.launchActivity(LoginActivity.this, "http://www.study-portal.example/zc2022.html", "注册协议");
                break;
            case R.id.text_login_agreement2:
                WebViewActivity.launchActivity(LoginActivity.this, "http://www.study-portal.example/ys.html", "隐私政策");
                break;
        }
    }

    /**
     * 微信登陆
     */
    private void weixinLogin() {
        if (!isSelect) {
            ToastUtil.show(LoginActivity.this, "请同意相关协议");
            return;
        }
        if (!iwxapi.isWXAppInstalled()) {//如果没有安装微信客户端
            Intent weixin = new Intent(this, LoginActivity.class);
            startActivity(weixin);
            return;
        }
        // Asks WeChat for the snsapi_userinfo scope; WeChat echoes the state string back with its
        // response.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        iwxapi.sendReq(req);
    }

    /**
     * The first button only dismisses; the second sets isForce before dismissing.
     */
    private void openDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("已在异地登陆，是否强制登陆！");
        builder.setTitle("提示");
        builder.setPositiveButton("不需要", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("强制登陆", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isForce = true;
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * qqlogin
     */
    private void qqLogin() {
        if (!isSelect) {
            ToastUtil.show(LoginActivity.this, "请同意相关协议");
            return;
        }
        // The "all" scope is requested, and the result comes back through BaseUiListener by way of
        // onActivityResult.
        mTencent.login(this, "all", new BaseUiListener());
    }

    /**
     * 实现qq监听
     */
    private class BaseUiListener implements IUiListener {

        /**
         * The response is read as a JSONObject carrying openid, access_token and expires_in. These
         * are stored on mTencent so that getQQToken below carries them. A parse failure is only
         * printed, and the user-info request still runs.
         */
        @Override
        public void onComplete(Object response) {
            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            try {
                openidString = ((JSONObject) response).getString("openid");
                mTencent.setOpenId(openidString);
                mTencent.setAccessToken(
                        ((JSONObject) response).getString("access_token"),
                        ((JSONObject) response).getString("expires_in"));

                Log.v("TAG", "-------------" + openidString);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //获取当前用户信息
            QQToken qqToken = mTencent.getQQToken();
            UserInfo userInfo = new UserInfo(getApplicationContext(), qqToken);
            // A second SDK call fetches the QQ profile; the backend login starts only once this
            // succeeds.
            userInfo.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(final Object o) {
                    try {
                        Log.v("用户名", ((JSONObject) o).getString("nickname"));
                        Log.v("用户姓名", ((JSONObject) o).getString("gender"));
                        Log.v("用户姓名", ((JSONObject) o).getString("gender"));
                        Log.v("UserInfo", o.toString());
                        // Sends openid, uuid and "0" to the backend. Errors there are ignored
                        // silently.
                        OkGoUtils.getInstance().qqLogin(openidString, uuid, "0", new OkGoUtils.HttpEngineListener() {

                            @Override
                            public void onErroe(Call call, Exception e) {

                            }

                            @Override
                            public boolean onSuccess(String s, HashMap<String, Object> param) throws JSONException {
                                Log.e("aaaaa", s);
                                bean = JsonUtil.parseJsonToBean(s.toString(), LoginBean.class);
                                if (bean == null) {
                                    ToastUtil.show(LoginActivity.this, "服务器异常，请稍后再试");
                                    return false;
                                }
                                // Same success handling as doLogin, except servelogin gets an
                                // empty password because none was typed.
                                if (bean.result == 0) {
                                    MyApplication.CallResult = bean.data;
                                    MyApplication.CallResult.appkey = bean.appkey;
                                    if (Utils.isNull(bean.data.phone)) {
                                        startActivity(RegisterActivitynew.class, new Bundle());
                                    } else {
                                        servelogin(bean.data, "");
                                    }

                                } else {
                                    // When the backend does not accept the QQ id, RegisterActivity
                                    // opens with the openid and nickname as extras, so
                                    // registration can start from the QQ account.
                                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                                    intent.putExtra("qqid", openidString);
                                    intent.putExtra("qqname", ((JSONObject) o).getString("nickname"));
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.in2,  R.anim.out2);
                                }
                                return false;
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    Log.v("UserInfo", "onError");
                }

                @Override
                public void onCancel() {
                    Log.v("UserInfo", "onCancel");
                }

            });
        }

        /**
         * SDK errors and cancellations show raw "onError" or "onCancel" toasts and nothing else.
         */
        @Override
        public void onError(UiError uiError) {
            Toast.makeText(getApplicationContext(), "onError", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "onCancel", Toast.LENGTH_SHORT).show();
        }
    }

    private String openidString;
    private String uuid;
    /**
     * Message 1 clears MyApplication.isNeedVerifCode; message 2 shows the login-failed toast;
     * other codes are ignored.
     */
    private android.os.Handler hand = new android.os.Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    MyApplication.isNeedVerifCode = false;


                    SharedPreferences preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);


                    break;

                case 2:
                    Toast.makeText(getApplicationContext(), "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is taken and routed to exit(); key repeats and
        // other keys get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Example: mExitTime 0 and a press at 10000 ms gives 10000 > 2000, so 10000 is stored. A
        // press at 11500 gives 1500, which finishes this activity and calls MyApplication's exit.
        // A press at 13000 instead gives 3000 and opens a new window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            mExitTime = System.currentTimeMillis();

        } else {
            finish();
            MyApplication.getInstance().exit();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the QQ SDK can deliver a login outcome to a fresh
        // BaseUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        // QQ SDK 回调结果
        if (requestCode == 10100 && resultCode == 11101) {
            // This code pair is also passed to handleResultData, again with a new BaseUiListener.
            Tencent.handleResultData(data, new BaseUiListener());
        }
    }
}
