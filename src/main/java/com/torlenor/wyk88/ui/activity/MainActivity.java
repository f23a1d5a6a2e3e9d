/*
 * Routes each start of the app. Until the guide preference reads "false" it opens GuideActivity; a
 * launcher start logs in again with the saved phone and password and then starts MainActivity anew
 * with a tab number; an in-app start with no logged-in user goes to login. Otherwise it sends an
 * optional package id to the server and shows two fragment pages in a ViewPager, with the tab
 * labels kept in step by markTab. showTab picks the page from the "number" extra on creation and
 * on later intents through onNewIntent.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.LoginBean;
import com.torlenor.wyk88.ui.adapter.ExamAdapter;
import com.torlenor.wyk88.ui.fragment.BaseFragment;
import com.torlenor.wyk88.ui.fragment.ClassCenter;
import com.torlenor.wyk88.ui.fragment.MoreCenter;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Launcher. First start: the guide; a start from the launcher logs in with the saved account, else
 * opens login; opened inside the app with no logged-in user: login; otherwise the course centre and
 * "me" tabs, the extra "number" choosing the tab.
 */
public class MainActivity extends FragmentActivity {

    private ViewPager pager;
    /**
     * The index of each label matches its pager page.
     */
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tab fragments need this activity in their constructors, so none is restored
        super.onCreate(null);
        // Any value other than "false", including a missing one, shows the guide.
        if (!"false".equals(getSharedPreferences("my_pref", MODE_PRIVATE).getString("guide_activity", ""))) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        // A launcher start logs in again even when a user is already in memory; setContentView is
        // not reached on this path, so pager stays null.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            loginWithSavedAccount();
            return;
        }
        if (MyApplication.CallResult == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        String pid = getIntent().getStringExtra("pid");
        if (pid != null && !pid.isEmpty()) {
            // the package chosen in ChooseActivity becomes the user's current one (login's id1)
            OkGoUtils.getInstance().updateexamdate(MyApplication.CallResult.username, MyApplication.CallResult.examdate, pid, null);
        }
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.ui_activity_main);
        ArrayList<BaseFragment> pages = new ArrayList<>();
        pages.add(new ClassCenter(this));
        pages.add(new MoreCenter(this));
        // added without a container: ExamAdapter shows their root views itself
        getSupportFragmentManager().beginTransaction().add(pages.get(0), "class").add(pages.get(1), "more").commitNow();
        pager = (ViewPager) findViewById(R.id.ui_main_pager);
        pager.setAdapter(new ExamAdapter(getSupportFragmentManager(), pages));
        tabs = new TextView[]{(TextView) findViewById(R.id.ui_tab_class), (TextView) findViewById(R.id.ui_tab_more)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        showTab(getIntent());
    }

    /**
     * A start from the launcher logs in with the phone and password saved at login, as
     * WebViewActivity.gotoMainActivity does, and opens the login screen when none is saved.
     */
    private void loginWithSavedAccount() {
        SharedPreferences pref = getSharedPreferences("userinfo", MODE_PRIVATE);
        String phone = pref.getString("phone", "");
        String pwd = pref.getString("pwd", "");
        if (phone.equals("") || pwd.equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        OkGoUtils.getInstance().doLogin(pwd, phone, Utils.getUDID(this), new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String t, HashMap<String, Object> map) {
                LoginBean loginBean = JsonUtil.parseJsonToBean(t, LoginBean.class);
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                // A failed or unparsable reply still opens login. On success the reply's app key
                // is copied onto the user data, and the new MainActivity opens the MoreCenter page
                // (1) when id1 is positive, else ClassCenter (0).
                if (loginBean != null && loginBean.result == 0) {
                    MyApplication.CallResult = loginBean.data;
                    MyApplication.CallResult.appkey = loginBean.appkey;
                    intent = new Intent(MainActivity.this, MainActivity.class).putExtra("number", loginBean.data.id1 > 0 ? 1 : 0);
                }
                startActivity(intent);
                finish();
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                // A network failure also falls back to the login screen.
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // pager is null when this instance took one of the redirect paths in onCreate, so there is
        // no tab to show.
        if (pager != null) {
            showTab(intent);
        }
    }

    private void showTab(Intent intent) {
        // Clamped to the tab range: 5 selects tab 1, and -1 selects tab 0.
        int number = Math.max(0, Math.min(tabs.length - 1, intent.getIntExtra("number", 0)));
        pager.setCurrentItem(number);
        // Called directly because setCurrentItem on the page already shown fires no
        // onPageSelected.
        markTab(number);
    }

    private void markTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The selected label is green and the others grey.
            tabs[i].setTextColor(i == position ? Color.parseColor("#38c85f") : Color.parseColor("#666666"));
        }
    }
}
