/*
 * Shows the features screen: it inserts the inherited title view at the top of its layout and sets
 * the title text, and wires nothing else.
 */
package com.torlenor.wyk88.ui.activity;

import android.widget.LinearLayout;

import com.torlenor.wyk88.R;

public class GongNengActivity extends BaseActivity {
    @Override
    public void intView() {
        LinearLayout gongneng = (LinearLayout) findViewById(R.id.ll_gongneng);
        gongneng.addView(tittleview,0);
        tv_center.setText("功能");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gongneng;
    }

}
