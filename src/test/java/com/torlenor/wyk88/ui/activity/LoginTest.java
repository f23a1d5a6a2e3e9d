/*
 * Tests the login screen: a successful login reaching MainActivity with the user's data stored,
 * and the form's refusals in the order they are checked.
 */
package com.torlenor.wyk88.ui.activity;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with name and password; the form's checks and a wrong password. */
public class LoginTest extends AppTest {

    @Test
    public void loginWithChosenExamOpensMainScreen() throws Exception {
        assertTrue(login("test", "123456") instanceof MainActivity);
        assertEquals(1, current.getIntent().getIntExtra("number", 0));
        assertEquals("test", MyApplication.CallResult.username);
        // The phone number from the login reply is kept in the "userinfo" preferences.
        assertEquals("13800000000", current.getSharedPreferences("userinfo", 0).getString("phone", ""));
        // the password goes in the request's body, not in its address
        assertFalse(StandInServer.lastQuery("login.aspx").contains("123456"));
    }

    private int tick() {
        // The resource the tick's background was created from tells checked from unchecked.
        return shadowOf(view(R.id.image_login_select).getBackground()).getCreatedFromResId();
    }

    @Test
    public void formChecksAndWrongPassword() throws Exception {
        guideSeen();
        launch(LoginActivity.class);
        // Each click stops at the first unmet requirement (name, then password, then agreement),
        // so the form is filled one field per step.
        click(R.id.login);
        assertEquals("请输入登录名", toast());
        type(R.id.edt_name, "13800000000");
        click(R.id.login);
        assertEquals("请输入密码", toast());
        type(R.id.edt_pwd, "654321");
        click(R.id.login);
        assertEquals("请同意相关协议", toast());
        assertEquals(R.drawable.nochoosepay, tick());
        click(R.id.image_login_select);
        assertEquals(R.drawable.chooseblue, tick());
        click(R.id.login);
        assertEquals("账户密码错误", toast());
        // A wrong password starts no screen and leaves CallResult unset.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(MyApplication.CallResult);
    }
}
