/*
 * Shows the user agreement screen, putting the shared title bar at the top of its layout and
 * setting the title.
 */
package com.torlenor.wyk88.ui.activity;

import android.widget.LinearLayout;

import com.torlenor.wyk88.R;

public class XieYiActivity extends BaseActivity {
    @Override
    public void intView() {
        ((LinearLayout) findViewById(R.id.ll_xieyi)).addView(
                tittleview, 0);
        tv_center.setText("用户协议");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_xieyi;
    }
}
