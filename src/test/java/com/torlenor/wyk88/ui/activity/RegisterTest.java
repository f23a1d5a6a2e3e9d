/*
 * Walks registration through the UI against StandInServer, from the login screen to the register
 * form and the SMS code. It continues through the password and the profile step that sets a user
 * name, then a first login that lands on ChooseActivity. The SMS code typed back is the one
 * StandInServer last issued for that phone number. A second test covers each validation message of
 * the phone, code, password and user name fields, and the 60-second resend countdown of the code
 * button.
 */
package com.torlenor.wyk88.ui.activity;

import android.os.Looper;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;

import org.junit.Test;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with phone, SMS code and password, complete the profile, then log in. */
public class RegisterTest extends AppTest {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        // guideSeen lets MainActivity skip the guide and go straight to LoginActivity.
        guideSeen();
        launch(MainActivity.class);
        follow(LoginActivity.class);
        click(R.id.tv_right);
        RegisterActivity register = follow(RegisterActivity.class);
        click(R.id.xieyi);
        follow(XieYiActivity.class);
        assertEquals("用户协议", text(R.id.tv_center));
        // The agreement screen became current, so typing has to be pointed at the register form
        // again.
        current = register;
        type(R.id.edt_number, "13911112222");
        click(R.id.getcode);
        assertEquals("验证码发送成功", toast());
        type(R.id.yzm, StandInServer.lastCode("13911112222"));
        type(R.id.edt_pwd, "abc123");
        click(R.id.next_register);
        follow(CompleteMessageActivity.class);
        // The profile step fills the user name with the phone number until it is changed.
        assertEquals("13911112222", text(R.id.edt_username));
        type(R.id.edt_username, "wangwu");
        click(R.id.complete);
        follow(RegisterSuccessActivity.class);
        assertEquals("您的用户名：wangwu", text(R.id.ui_tv_regname));
        click(R.id.ui_btn_reglogin);
        follow(ChooseActivity.class);
        assertEquals("13911112222", MyApplication.CallResult.phone);
    }

    @Test
    public void phoneCodeAndPasswordChecks() throws Exception {
        launch(RegisterActivity.class);
        type(R.id.edt_number, "1391111");
        click(R.id.getcode);
        assertEquals("请输入正确的手机号", toast());
        type(R.id.edt_number, "13800000000");
        click(R.id.getcode);
        // 13800000000 is already registered, so no code is sent and the button stays enabled.
        assertEquals("该手机号已经注册", toast());
        assertTrue(view(R.id.getcode).isEnabled());

        type(R.id.edt_number, "13911112222");
        click(R.id.getcode);
        assertFalse(view(R.id.getcode).isEnabled());
        assertEquals("60秒后重发", text(R.id.getcode));
        // Idling the main looper for 61 seconds runs the whole 60-second countdown, after which
        // the button is enabled and reads 获取验证码 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(view(R.id.getcode).isEnabled());
        assertEquals("获取验证码", text(R.id.getcode));

        click(R.id.next_register);
        assertEquals("验证码不能为空", toast());
        // With a wrong code and a three-letter password, the password message comes first, so the
        // password is checked before the code is compared.
        type(R.id.yzm, "x");
        type(R.id.edt_pwd, "abc");
        click(R.id.next_register);
        assertEquals("请输入5-20位英文、数字、符号，区分大小写", toast());
        type(R.id.edt_pwd, "abc123");
        click(R.id.next_register);
        assertEquals("验证码不正确", toast());
        type(R.id.yzm, StandInServer.lastCode("13911112222"));
        // A code issued for one number is refused for a different number.
        type(R.id.edt_number, "13911113333");
        click(R.id.next_register);
        assertEquals("验证码与手机号不一致", toast());

        type(R.id.edt_number, "13911112222");
        click(R.id.next_register);
        follow(CompleteMessageActivity.class);
        // Two characters are under the 4-18 limit, and test is an existing user name.
        type(R.id.edt_username, "ab");
        click(R.id.complete);
        assertEquals("请输入汉字、英文、数字、下划线，4-18个字符", toast());
        type(R.id.edt_username, "test");
        click(R.id.complete);
        assertEquals("用户名已存在", toast());
        assertTrue(view(R.id.complete).isEnabled());
    }
}
