/*
 * Shows the username-change layout, inserting the shared title bar at the top of its container and
 * setting the title text.
 */
package com.torlenor.wyk88.ui.activity;

import android.widget.LinearLayout;

import com.torlenor.wyk88.R;

/**
 * 用户名修改
 */
public class ChangeUserName extends BaseActivity {

	private LinearLayout llchangename;

	@Override
	public void intView() {

		llchangename = (LinearLayout) findViewById(R.id.linearLayout_changename);
		// 头部布局
		llchangename.addView(tittleview, 0);
		tv_center.setText("修改用户名");
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_changeusername;
	}

}
