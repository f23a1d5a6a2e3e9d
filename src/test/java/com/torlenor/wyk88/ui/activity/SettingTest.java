/*
 * Goes through a logged-in user's settings screen: the message and mobile-data switches with their
 * prompts, the cache size and clearing it, and logging out. Logging out clears the saved password
 * and opens login. The file also opens About with its function page, and the user agreement in
 * WebViewActivity, checking the address the web view loaded.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.widget.MyWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (switches, cache, log out), the About screen and the web page screen. */
public class SettingTest extends AppTest {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void switchesCacheAndLogOut() throws Exception {
        login("test", "123456");
        // 2048 zero bytes in the cache folder show as 2.00KB, that is 2048 / 1024 with two
        // decimals.
        try (FileOutputStream out = new FileOutputStream(new File(current.getCacheDir(), "pic"))) {
            out.write(new byte[2048]);
        }
        click(R.id.ui_tab_more);
        click(R.id.mysetting);
        SettingActivity setting = follow(SettingActivity.class);
        MyApplication app = MyApplication.getInstance();
        // The message switch turns off with no prompt.
        click(R.id.mes_set_button);
        assertFalse(app.isAvailable);
        click(R.id.playmedia_button);
        assertEquals("关闭后，您使用运营商网络\n播放视频时，我们将不再提醒您，确定要关闭吗 ？", text(R.id.w_message));
        // In these prompts w_negative goes ahead and w_positive cancels, as the second test shows.
        click(R.id.w_negative);
        assertFalse(app.remindgprsplay);

        assertEquals("2.00KB", text(R.id.tv_total));
        click(R.id.clear);
        click(R.id.w_negative);
        // Once cleared, the size reads 0K, and a second clear only toasts that there is no cache.
        assertEquals("0K", text(R.id.tv_total));
        click(R.id.clear);
        assertEquals("当前还没有缓存！", toast());

        click(R.id.exit);
        click(R.id.w_positive);
        assertTrue(setting.isFinishing());
        follow(LoginActivity.class);
        // Logging out leaves an empty password under userinfo rather than removing the key, so the
        // null default is not returned.
        assertEquals("", current.getSharedPreferences("userinfo", 0).getString("pwd", null));
    }

    @Test
    public void cancelledSwitchKeepsTheSetting() throws Exception {
        login("test", "123456");
        launch(SettingActivity.class);
        MyApplication app = MyApplication.getInstance();
        click(R.id.permitdowloadmedia_button);
        click(R.id.w_positive);
        // After w_positive the download switch reads false and the play reminder reads true;
        // w_negative then turns downloads over mobile data on.
        assertFalse(app.permitgprsdown);
        click(R.id.playmedia_button);
        click(R.id.w_positive);
        assertTrue(app.remindgprsplay);
        click(R.id.permitdowloadmedia_button);
        click(R.id.w_negative);
        assertTrue(app.permitgprsdown);
    }

    @Test
    public void aboutShowsVersionAndFunctions() throws Exception {
        login("test", "123456");
        click(R.id.ui_tab_more);
        click(R.id.managesoftcare);
        follow(AboutActivity.class);
        assertEquals("版本号：V1.0", text(R.id.ui_tv_version));
        click(R.id.ui_about_gongneng);
        follow(GongNengActivity.class);
        assertEquals("功能", text(R.id.tv_center));
    }

    @Test
    public void agreementOpensAsAWebPage() throws Exception {
        login("test", "123456");
        launch(SettingActivity.class);
        click(R.id.useragree);
        follow(WebViewActivity.class);
        assertEquals("用户协议", text(R.id.tv_title));
        assertEquals("http://www.learning-site.example/zc2022.html",
                shadowOf((MyWebView) view(R.id.wb)).getLastLoadedUrl());
    }
}
