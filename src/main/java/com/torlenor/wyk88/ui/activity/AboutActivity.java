/*
 * Shows the installed version under the shared title bar and opens the functions page when its row
 * is tapped.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;

/**
 * "About": the installed version and the entry to the functions page.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.ui_activity_about;
    }

    @Override
    public void intView() {
        ((LinearLayout) findViewById(R.id.ui_ll_about)).addView(tittleview, 0);
        tv_center.setText("关于我们");
        // Stays empty if the package lookup fails, and the label then reads the prefix followed by
        // a bare V.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.ui_tv_version)).setText("版本号：V" + version);
        // Clicks reach this class's onClick, which replaces BaseActivity's and handles only this
        // row.
        findViewById(R.id.ui_about_gongneng).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_about_gongneng) {
            startActivity(new Intent(this, GongNengActivity.class));
        }
    }
}
