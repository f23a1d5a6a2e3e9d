/*
 * Covers third-party sign-in and binding against the test server. QQ answers are set through the
 * wyk88.qq system property, which is cleared after every test. WeChat answers go through
 * weixinSignIn and weixin from the base class. The outcome depends on the account. A known account
 * reaches MainActivity, an account without a phone reaches RegisterActivitynew, and an unknown one
 * reaches RegisterActivity in bind mode. From there the user binds an existing account or
 * registers a new one. weixinNew then checks whether the WeChat account "new" now logs in by
 * itself.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * QQ and WeChat sign-in through their stand-ins, a WeChat or QQ account bound to an existing user or
 * to a new one, and a phone bound to an account that has none.
 */
public class BindTest extends AppTest {
    /** WeChat signs in an account the server does not know: WXEntryActivity opens RegisterActivity in bind mode. */
    private RegisterActivity weixinUnknown() throws Exception {
        // "new" is an account the test server does not know, so sign-in leads to binding rather
        // than to the main screen.
        weixinSignIn("new");
        return follow(RegisterActivity.class);
    }

    @After
    public void noQQAccount() {
        // Without this, the account set by qq would still answer in a later test, where QQ sign-in
        // is expected to end in onError.
        System.clearProperty("wyk88.qq");
    }

    /** The screen that the QQ sign-in from the login screen leads to, for the QQ account given. */
    private Activity qq(String account) throws Exception {
        // The value holds the comma-separated openid, nickname and gender the QQ sign-in answers
        // with; the nickname reaches RegisterActivity as the qqname extra.
        System.setProperty("wyk88.qq", account);
        guideSeen();
        launch(LoginActivity.class);
        click(R.id.image_login_select);
        click(R.id.qq_icon);
        follow();
        return current;
    }

    @Test
    public void qqSignInFromLoginScreen() throws Exception {
        // The same helper gives three outcomes: a known openid reaches MainActivity, zhaoliu (no
        // phone) reaches RegisterActivitynew, and an unknown openid reaches bind registration
        // without a bindtype extra.
        assertTrue(qq("qq-openid-test,小明,男") instanceof MainActivity);
        assertEquals("test", MyApplication.CallResult.username);
        assertTrue(qq("qq-openid-zhaoliu,赵六,男") instanceof RegisterActivitynew);
        RegisterActivity register = (RegisterActivity) qq("qq-openid-new,QQ新人,女");
        assertEquals("绑定账号", ((TextView) view(R.id.tv_center)).getText().toString());
        assertEquals("QQ新人", register.getIntent().getStringExtra("qqname"));
        assertNull(register.getIntent().getStringExtra("bindtype"));
    }

    @Test
    public void weixinAnswerSignsInOrCancels() throws Exception {
        guideSeen();
        weixinSignIn("test");
        follow(MainActivity.class);
        assertEquals("test", MyApplication.CallResult.username);
        weixinSignIn("");
        // An empty WeChat answer only closes WXEntryActivity.
        assertTrue(current instanceof WXEntryActivity && current.isFinishing());
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        weixin(pay, ".wxapi.WXPayEntryActivity");
        assertEquals("支付取消", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The user that WeChat's sign-in of the account "new" logs in; null when it leads to binding instead. */
    private String weixinNew() throws Exception {
        // Clearing CallResult first means a non-null value afterwards can only come from this
        // sign-in.
        MyApplication.CallResult = null;
        weixinSignIn("new");
        follow();
        return MyApplication.CallResult == null ? null : MyApplication.CallResult.username;
    }

    @Test
    public void weixinAccountBoundToExistingUser() throws Exception {
        guideSeen();
        launch(MainActivity.class);
        follow(LoginActivity.class);
        click(R.id.qq_icon);
        // QQ sign-in is refused until the agreement box is ticked.
        assertEquals("请同意相关协议", toast());
        click(R.id.image_login_select);
        click(R.id.qq_icon);
        // No wyk88.qq property is set here, so the QQ sign-in ends in onError.
        assertEquals("onError", toast());
        click(R.id.weixin_icon);
        follow(LoginActivity.class);

        weixinUnknown();
        assertEquals("绑定账号", ((TextView) view(R.id.tv_center)).getText().toString());
        click(R.id.tvbangding);
        BindUser bind = follow(BindUser.class);
        click(R.id.xieyi_bind);
        follow(XieYiActivity.class);
        // The agreement screen stays open, so current is moved back to the bind form by hand.
        current = bind;
        type(R.id.username_qq, "lisi");
        type(R.id.pwd_qq, "654321");
        click(R.id.bind1);
        follow(RegisterSuccessActivity.class);
        click(R.id.ui_btn_reglogin);
        follow(ChooseActivity.class);
        // Once bound, WeChat's "new" logs straight in as lisi.
        assertEquals("lisi", weixinNew());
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
        // A refused bind leaves "new" unbound, so signing in still leads to binding.
        assertNull(weixinNew());

        current = register;
        type(R.id.edt_number, "13911112222");
        click(R.id.getcode);
        type(R.id.yzm, StandInServer.lastCode("13911112222"));
        type(R.id.edt_pwd, "abc123");
        click(R.id.next_register);
        // In bind mode the register form also needs a user name.
        assertEquals("用户名不能为空", toast());
        type(R.id.edt_user, "wxuser");
        click(R.id.next_register);
        follow(ChooseActivity.class);
        assertEquals("wxuser", weixinNew());
    }

    @Test
    public void accountWithoutPhoneBindsOne() throws Exception {
        // zhaoliu has no phone, so logging in leads to the phone binding screen.
        assertTrue(login("zhaoliu", "qq1234") instanceof RegisterActivitynew);
        type(R.id.edt_number, "13900000001");
        click(R.id.getcode);
        assertEquals("该手机号已经注册", toast());
        type(R.id.edt_number, "13911112222");
        click(R.id.getcode);
        type(R.id.yzm, "x");
        click(R.id.next_register);
        // A wrong code is rejected only after a code has been requested for the number.
        assertEquals("验证码不正确", toast());
        type(R.id.yzm, StandInServer.lastCode("13911112222"));
        click(R.id.next_register);
        follow(MainActivity.class);

        MyApplication.CallResult = null;
        // Once bound, the phone number works as a login name with the same password.
        assertTrue(login("13911112222", "qq1234") instanceof MainActivity);
    }
}
