/*
 * Runs the forgotten-password flow through the UI: the phone number, the SMS code read from
 * StandInServer, the new password twice, and back to LoginActivity. The first test then shows that
 * user test's old password is refused and the new one logs in. The second test covers each error
 * message on the way.
 */
package com.torlenor.wyk88.ui.activity;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password by SMS code; the old password stops working, the new one logs in. */
public class ResetPwdTest extends AppTest {

    @Test
    public void resetPasswordThenLogInWithNewOne() throws Exception {
        guideSeen();
        launch(MainActivity.class);
        follow(LoginActivity.class);
        click(R.id.forgetpwd);
        follow(ResetPwdSend.class);
        // 13800000000 is the phone of user test, so the reset applies to that account.
        type(R.id.edt_number_reset, "13800000000");
        click(R.id.getcode_reset);
        assertEquals("验证码发送成功", toast());
        type(R.id.yzm_reset, StandInServer.lastCode("13800000000"));
        click(R.id.next_reset);
        follow(ImportPwd.class);
        type(R.id.edt_pwd, "newpass1");
        type(R.id.edt_pwd1, "newpass1");
        click(R.id.next_setpwd);
        follow(LoginActivity.class);

        type(R.id.edt_name, "test");
        type(R.id.edt_pwd, "123456");
        click(R.id.image_login_select);
        click(R.id.login);
        // 123456 was the password before the reset.
        assertEquals("账户密码错误", toast());
        type(R.id.edt_pwd, "newpass1");
        click(R.id.login);
        follow(MainActivity.class);
    }

    @Test
    public void unknownPhoneWrongCodeAndPasswordChecks() throws Exception {
        launch(ResetPwdSend.class);
        type(R.id.edt_number_reset, "13911112222");
        click(R.id.getcode_reset);
        // 13911112222 has no account, so no code is sent.
        assertEquals("该手机未注册", toast());
        type(R.id.edt_number_reset, "13800000000");
        click(R.id.getcode_reset);
        type(R.id.yzm_reset, "x");
        click(R.id.next_reset);
        assertEquals("验证码不正确", toast());
        // A wrong code keeps the user on the code screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(R.id.yzm_reset, StandInServer.lastCode("13800000000"));
        click(R.id.next_reset);
        follow(ImportPwd.class);
        // An empty password, a three-letter one and two unequal ones are each refused in turn.
        click(R.id.next_setpwd);
        assertEquals("密码不能为空", toast());
        type(R.id.edt_pwd, "abc");
        type(R.id.edt_pwd1, "abc");
        click(R.id.next_setpwd);
        assertEquals("请输入5-20位英文、数字、符号，区分大小写", toast());
        type(R.id.edt_pwd, "newpass1");
        type(R.id.edt_pwd1, "newpass2");
        click(R.id.next_setpwd);
        assertEquals("2次密码不相同，请重新输入", toast());
    }
}
