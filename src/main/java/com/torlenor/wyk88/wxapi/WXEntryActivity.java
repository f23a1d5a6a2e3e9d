/*
 * Turns the result of a WeChat authorization request into an app login. onCreate hands the
 * launching intent to the SDK, which calls back onResp. On approval, getAccessToken chains three
 * network calls, each started from the previous call's success callback: it exchanges the code for
 * an access token and openid, fetches the user profile, then calls the app server's qqLogin with
 * the openid. The server's answer sends the user to phone registration, to servelogin, or to the
 * binding registration screen. Every failure shows a "登录失败" toast and closes the activity.
 */
package com.torlenor.wyk88.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.LoginBean;
import com.torlenor.wyk88.model.bean.UserData;
import com.torlenor.wyk88.model.bean.WeixinBean;
import com.torlenor.wyk88.model.bean.WeixinuserBean;
import com.torlenor.wyk88.ui.activity.ChooseActivity;
import com.torlenor.wyk88.ui.activity.MainActivity;
import com.torlenor.wyk88.ui.activity.RegisterActivity;
import com.torlenor.wyk88.ui.activity.RegisterActivitynew;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CustomLoginDialog;

import java.text.ParseException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private CustomLoginDialog dialog;
    private IWXAPI iwxapi;
    private String openid;
    private String unionid;
    /**
     * App id used both to create the SDK handler and as the appid parameter of the token request;
     * key is sent as the secret parameter of that same request.
     */
    private String APP_ID = "YOUR_WECHAT_APP_ID";
    private String key = "YOUR_WECHAT_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity sets no content view; it only shows toasts and starts other screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // The SDK decodes the intent WeChat delivered and calls onReq or onResp on this activity.
        iwxapi.handleIntent(this.getIntent(), this);


    }

    private void goToGetMsg() {

        Intent intent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        startActivity(intent);
    }


    // 处理微信发出的向第三方应用请求app message
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        //登录回调
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                String code = ((SendAuth.Resp) baseResp).code;
                getAccessToken(code);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 获取openid accessToken值用于后期操作
     *
     * @param code 请求码
     */
    private void getAccessToken(String code) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=").append(APP_ID)
                .append("&secret=").append(key)
                .append("&code=").append(code)
                .append("&grant_type=authorization_code");
        String url = buffer.toString();
        // The device identifier is read once here and captured for the later server login call.
        final String uuid = Utils.getUDID(WXEntryActivity.this);
        OkGoUtils.getInstance().doGet(url, new HashMap<>(), new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> params) throws ParseException, JSONException {
                // A null parse result counts as failure and ends with the toast and finish.
                final WeixinBean beanw = JsonUtil.parseJsonToBean(result.toString(), WeixinBean.class);
                if (beanw != null) {
                    // The profile request needs both the access token and the openid from the
                    // token response.
                    String aUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + beanw.getAccess_token() + "&openid=" + beanw.getOpenid();
                    OkGoUtils.getInstance().doGet(aUrl, new HashMap<>(), new OkGoUtils.HttpEngineListener() {
                        @Override
                        public boolean onSuccess(String result2, HashMap<String, Object> params) throws ParseException, JSONException {
                            final WeixinuserBean bean2 = JsonUtil.parseJsonToBean(result2.toString(), WeixinuserBean.class);
                            if (bean2 != null) {
                                // Logs into the app server by the WeChat openid, the device id and
                                // the literal "1"; beanw is final so the nested callbacks can
                                // still read the openid.
                                OkGoUtils.getInstance().qqLogin(beanw.getOpenid(), uuid, "1", new OkGoUtils.HttpEngineListener() {
                                    @Override
                                    public boolean onSuccess(String result, HashMap<String, Object> params) throws JSONException {
                                        LoginBean bean = JsonUtil.parseJsonToBean(result.toString(), LoginBean.class);
                                        if (bean == null) {
                                            Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                            finish();
                                            return false;
                                        }
                                        // A result of 0 takes the existing-account path; any other
                                        // value opens RegisterActivity carrying the openid, the
                                        // profile nickname and bindtype "1".
                                        if (bean.result == 0) {

                                            // Stores the user data in the application-wide static
                                            // field and copies the response's top-level appkey
                                            // onto it, so code reading CallResult sees both.
                                            MyApplication.CallResult = bean.data;
                                            MyApplication.CallResult.appkey = bean.appkey;
                                            // Users whose phone Utils.isNull flags go to
                                            // RegisterActivitynew; otherwise servelogin saves the
                                            // login and picks the next screen.
                                            if (Utils.isNull(bean.data.phone)) {
                                                startActivity(new Intent(WXEntryActivity.this, RegisterActivitynew.class));
                                                finish();
                                            } else {
                                                servelogin(bean.data, "");
                                            }
                                        } else {
                                            Intent intent = new Intent(WXEntryActivity.this, RegisterActivity.class);
                                            intent.putExtra("qqid", beanw.getOpenid());
                                            intent.putExtra("qqname", bean2.getNickname());
                                            intent.putExtra("bindtype", "1");
                                            startActivity(intent);
                                            // The in2/out2 transition applies to the activity just
                                            // started, so it must follow startActivity.
                                            overridePendingTransition(R.anim.in2, R.anim.out2);
                                            finish();
                                        }
                                        return false;
                                    }

                                    @Override
                                    public void onErroe(Call call, Exception e) {
                                        Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                            } else {
                                Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            return false;
                        }

                        @Override
                        public void onErroe(Call call, Exception e) {
                            Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });


                } else {
                    Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    //登录成功,保存信息
    public void servelogin(UserData ud, String redId) {
        // Only userstatus 0 is saved and navigated; any other status shows the failure toast. From
        // the login chain redId is "", so "pwd" is stored as an empty string.
        if (ud.userstatus == 0) {
            SharedPreferences spf = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            // The saved "phone" falls back to the username when phone is null or empty; for
            // example phone "" with username "abc" stores "abc".
            if (ud.phone != null && !ud.phone.equals("")) {
                // Each put uses its own editor and commit, writing synchronously once per key
                // before the next screen starts.
                spf.edit().putString("phone", ud.phone).commit();
            } else {
                spf.edit().putString("phone", ud.username).commit();
            }
            spf.edit().putString("pwd", redId).commit();
            spf.edit().putString("appkey", ud.appkey).commit();
            Intent intent;
            // id1 greater than 0 opens MainActivity with extra number=1; zero or negative opens
            // ChooseActivity.
            if (ud.id1 > 0) {
                intent = new Intent(WXEntryActivity.this, MainActivity.class);
                intent.putExtra("number", 1);
            } else {
                intent = new Intent(WXEntryActivity.this, ChooseActivity.class);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.in2, R.anim.out2);
            finish();
        } else {
            Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
