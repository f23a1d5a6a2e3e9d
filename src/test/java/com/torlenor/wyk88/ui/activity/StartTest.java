package com.torlenor.wyk88.ui.activity;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The first start shows the guide, skipping it stores the flag and opens login; later starts skip the
 * guide and log in with the saved account, until logging out.
 */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsGuideThenLaterStartsGoToLogin() throws Exception {
        startApp();
        follow(GuideActivity.class);
        click(R.id.delete_guide1);
        follow(LoginActivity.class);
        assertEquals("false", current.getSharedPreferences("my_pref", 0).getString("guide_activity", ""));

        MainActivity again = startApp();
        assertTrue(again.isFinishing());
        follow(LoginActivity.class);

        // a saved login starts on the main screen, even once the app has ended
        type(R.id.edt_name, "test");
        type(R.id.edt_pwd, "123456");
        click(R.id.image_login_select);
        click(R.id.login);
        follow(MainActivity.class);
        MyApplication.CallResult = null;
        startApp();
        follow(MainActivity.class);
        assertEquals("test", MyApplication.CallResult.username);

        // after 退出登录 a new start shows the login screen
        launch(SettingActivity.class);
        click(R.id.exit);
        click(R.id.w_positive);
        follow(LoginActivity.class);
        startApp();
        follow(LoginActivity.class);
    }
}
