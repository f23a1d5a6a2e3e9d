package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.LoginBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import okhttp3.Call;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J4: QQ and WeChat sign-in here, a WeChat account bound to an existing user or to a new one, and a
 * phone bound to an account that has none.
 */
public class BindTest extends AppTest {
    private String reply;

    /** RegisterActivity as WXEntryActivity opens it for a WeChat account the server does not know. */
    private RegisterActivity weixinUnknown() throws Exception {
        return launch(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("qqid", "wx-new").putExtra("qqname", "微信用户").putExtra("bindtype", "1"));
    }

    /** The user name WeChat sign-in (qqlogin, bindType 1) finds for the openid, else the server's message. */
    private String weixinLogin(String openid) throws Exception {
        OkGoUtils.getInstance().qqLogin(openid, "", "1", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String s, HashMap<String, Object> map) {
                reply = s;
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
            }
        });
        settle();
        LoginBean bean = JsonUtil.parseJsonToBean(reply, LoginBean.class);
        return bean.result == 0 ? bean.data.username : bean.message;
    }

    @Test
    public void weixinAccountBoundToExistingUser() throws Exception {
        guideSeen();
        launch(MainActivity.class);
        follow(LoginActivity.class);
        click(R.id.qq_icon);
        assertEquals("请同意相关协议", toast());
        click(R.id.image_login_select);
        click(R.id.qq_icon);
        assertEquals("onError", toast());
        click(R.id.weixin_icon);
        follow(LoginActivity.class);

        weixinUnknown();
        assertEquals("绑定账号", ((TextView) view(R.id.tv_center)).getText().toString());
        click(R.id.tvbangding);
        BindUser bind = follow(BindUser.class);
        click(R.id.xieyi_bind);
        follow(XieYiActivity.class);
        current = bind;
        type(R.id.username_qq, "lisi");
        type(R.id.pwd_qq, "654321");
        click(R.id.bind1);
        follow(RegisterSuccessActivity.class);
        click(R.id.ui_btn_reglogin);
        follow(ChooseActivity.class);
        assertEquals("lisi", weixinLogin("wx-new"));
    }

    @Test
    public void weixinNewAccountAndBindRefusal() throws Exception {
        RegisterActivity register = weixinUnknown();
        click(R.id.tvbangding);
        follow(BindUser.class);
        type(R.id.username_qq, "lisi");
        type(R.id.pwd_qq, "000000");
        click(R.id.bind1);
        assertEquals("用户名或密码错误", toast());
        assertEquals("该账号尚未绑定", weixinLogin("wx-new"));

        current = register;
        type(R.id.edt_number, "13911112222");
        click(R.id.getcode);
        type(R.id.yzm, StandInServer.lastCode("13911112222"));
        type(R.id.edt_pwd, "abc123");
        click(R.id.next_register);
        assertEquals("用户名不能为空", toast());
        type(R.id.edt_user, "wxuser");
        click(R.id.next_register);
        follow(ChooseActivity.class);
        assertEquals("wxuser", weixinLogin("wx-new"));
    }

    @Test
    public void accountWithoutPhoneBindsOne() throws Exception {
        assertTrue(login("zhaoliu", "qq1234") instanceof RegisterActivitynew);
        type(R.id.edt_number, "13900000001");
        click(R.id.getcode);
        assertEquals("该手机号已经注册", toast());
        type(R.id.edt_number, "13911112222");
        click(R.id.getcode);
        type(R.id.yzm, "x");
        click(R.id.next_register);
        assertEquals("验证码不正确", toast());
        type(R.id.yzm, StandInServer.lastCode("13911112222"));
        click(R.id.next_register);
        follow(MainActivity.class);

        MyApplication.CallResult = null;
        assertTrue(login("13911112222", "qq1234") instanceof MainActivity);
    }
}
