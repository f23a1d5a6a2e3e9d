/*
 * Screen where the user enters a new password twice. The UserData object comes from the intent
 * extras under "user"; pressing next copies both entries into it and shows a message when both are
 * empty or when they differ. Each eye icon toggles its own field between hidden and visible text.
 */
package com.torlenor.wyk88.ui.activity;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.UserData;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;

public class SetPwd extends BaseActivity {
	private EditText edt_pwd;
	private EditText edt_pwd1;
	private String pwd;
	private String pwd1;

	private short usertype = 2;
	private ImageView xianshi;
	private ImageView xianshi1;
	private boolean xianShi;
	private boolean xianShi1;
	private Button bb;
	private UserData user;
	private String username;

	@Override
	public void intView() {
		xianshi = (ImageView) findViewById(R.id.xianshi);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		xianshi1 = (ImageView) findViewById(R.id.xianshi1);
		edt_pwd1 = (EditText) findViewById(R.id.edt_pwd1);
		bb = (Button) findViewById(R.id.next_setpwd);

		((LinearLayout) findViewById(R.id.line_setpwd)).addView(tittleview, 0);
		tv_center.setText("设置密码");

		// The activity must be started with extras that hold a serialized UserData under "user";
		// without them this line fails while the views are being set up.
		user = (UserData) getIntent().getExtras().getSerializable("user");

		bb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwd = edt_pwd.getText().toString();
				pwd1 = edt_pwd1.getText().toString();

				// Both entries are stored on the user object before any check, so it holds the
				// typed values even when validation fails.
				user.pwd = pwd;
				user.pwd1 = pwd1;

				// The empty-password message appears only when both fields are judged empty; one
				// empty field is caught by the mismatch check instead.
				if (Utils.isNull(pwd) && Utils.isNull(pwd1)) {
					ToastUtil.show(SetPwd.this, "密码不能为空");
				} else if (!pwd.equals(pwd1)) {
					ToastUtil.show(SetPwd.this, "2次密码不相同，请重新输入");

				}

			}
		});

		// The activity itself handles both icon clicks through onClick below.
		xianshi.setOnClickListener(this);
		xianshi1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xianshi:
			// Both flags start as false, so the first tap shows the text in clear and the next tap
			// masks it again.
			if (xianShi) {
				xianshi.setBackgroundResource(R.drawable.chakan);
				edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				xianShi = false;
			} else {
				xianshi.setBackgroundResource(R.drawable.yincang);
				edt_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				xianShi = true;
			}
			break;

		case R.id.xianshi1:
			if (xianShi1) {
				xianshi1.setBackgroundResource(R.drawable.chakan);
				edt_pwd1.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				xianShi1 = false;
			} else {
				xianshi1.setBackgroundResource(R.drawable.yincang);
				edt_pwd1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				xianShi1 = true;
			}
			break;
		default:
			break;
		}
	}

	private void register2FuWu() {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_setpwd;
	}
}
