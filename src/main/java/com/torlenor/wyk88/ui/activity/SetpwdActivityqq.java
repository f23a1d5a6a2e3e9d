/*
 * Collects a phone number, an SMS verification code and a password, then registers an account for
 * the UserData passed in the "user" extra. Tapping the code view checks the number, requests a
 * code from the server, and stores the reply in registerBean, isExist and code_fuwu; isExistphone
 * then reacts to those fields. Tapping the next button checks the password, the code and the
 * number, then calls register; on result 0 it opens RegisterSuccessActivity with the user. The eye
 * icon toggles whether the password is visible.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.RegisterBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.model.bean.UserData;
import com.torlenor.wyk88.utils.CountDownButtonHelper;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.SMSUtil;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;

public class SetpwdActivityqq extends BaseActivity {
	private ImageView xianshi;
	/**
	 * True while the password is shown in clear; it starts false, so the first tap reveals it.
	 */
	private boolean xianShi;
	private Button next_reg;
	private EditText pwd;
	private TextView code;
	private EditText yzm;
	private EditText edt_number;
	private String yzm1;
	private RegisterBean registerBean;
	/**
	 * Set from the last code response: false when the result is 0, true for any other result,
	 * which makes isExistphone show the server message.
	 */
	private boolean isExist;
	/**
	 * Code returned by the server. It stays null until a request returns result 0, so the next
	 * button rejects every input before then.
	 */
	private String code_fuwu;
	private UserData user;
	boolean isSuccess = false;
	private static final int RESEND = -2;
	private static final int SENDING = -1;
	private int Networkflag = 0;
	private int countdownSeconds = 60;
	private String phone_next;
	/**
	 * Number the code was requested for, compared again on submit.
	 */
	private String phone_code;

	@Override
	protected int getLayoutResId() {
		return R.layout.setpwdnew;
	}

	@Override
	public void intView() {

		// getExtras() is dereferenced directly, so the launching Intent must carry extras with a
		// "user" Serializable.
		user = (UserData) getIntent().getExtras().getSerializable("user");
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.line_register);
		linearLayout.addView(tittleview, 0);
		tv_center.setText("绑定手机号");
		next_reg = (Button) findViewById(R.id.next_register);
		xianshi = (ImageView) findViewById(R.id.xianshi);
		xianshi.setOnClickListener(this);
		pwd = (EditText) findViewById(R.id.edt_pwd);
		code = (TextView) findViewById(R.id.getcode);
		yzm = (EditText) findViewById(R.id.yzm);
		edt_number = (EditText) findViewById(R.id.edt_number);
		code.setOnClickListener(this);
		next_reg.setOnClickListener(this);
		TextView xieyi = (TextView) findViewById(R.id.xieyi);
		xieyi.setOnClickListener(this);
		edt_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Marks the next button selected once any text is present; nothing here unselects
				// it when the field is emptied.
				if (s.toString().length() > 0) {
					next_reg.setSelected(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.getcode:
			phone_code = edt_number.getText().toString();
			// An invalid number stops here with a toast, and phone_code keeps the rejected text.
			boolean judgePhoneNums = SMSUtil.judgePhoneNums(this, phone_code);
			if (judgePhoneNums == false) {
				ToastUtil.show(this, "请输入正确的手机号");
				return;
			}
			OkGoUtils.getInstance().getCode(phone_code, "0",
					new OkGoUtils.HttpEngineListener() {

						@Override
						public boolean onSuccess(String response,
								HashMap<String, Object> params) {
							registerBean = JsonUtil.parseJsonToBean(response,
									RegisterBean.class);
							// Result 0 means a code was sent; the code is kept for the local
							// comparison on submit.
							if (registerBean.result == 0) {
								isExist = false;
								code_fuwu = registerBean.data.verificationcode;
							} else {
								isExist = true;
							}
							// Called after the fields are set, so isExistphone reads this
							// response's values.
							isExistphone();
							return false;
						}

						@Override
						public void onErroe(Call call, Exception e) {
							ToastUtil.show(SetpwdActivityqq.this, "网络错误，请稍后重试");
						}
					});
			break;
		case R.id.next_register:
			if (Utils.isEmpty(pwd.getText().toString())) {
				ToastUtil.show(this, "密码不能为空");
				pwd.requestFocus();
				return;
			}
			// Fails if no code has arrived, the typed code differs, or the number was edited after
			// the code was requested (for example, a code for one number followed by a changed
			// field).
			if (code_fuwu == null
					|| !code_fuwu.equals(yzm.getText().toString())
					|| !edt_number.getText().toString().equals(phone_code)) {
				ToastUtil.show(this, "验证码错误");
				yzm.requestFocus();
				return;
			}
			// Only a password accepted by Utils.isMima is sent; otherwise the toast describes the
			// 5 to 20 character rule.
			if (Utils.isMima(pwd.getText().toString())) {
				// Sends user.phone from the passed-in UserData in two positions, together with the
				// typed password.
				OkGoUtils
						.getInstance()
						.register("1", "3", "", pwd.getText().toString(),
								user.phone, "", "0", user.phone, "0",
								new OkGoUtils.HttpEngineListener() {

									@Override
									public boolean onSuccess(String response,
											HashMap<String, Object> params) {
										Log.e("aaaaa", response);
										ResultBean person = JsonUtil
												.parseJsonToBean(response,
														ResultBean.class);
										// On result 0, user.username becomes the phone and the
										// success screen opens; this activity is not finished. Any
										// other result shows the server's message.
										if (person.result == 0) {

											user.username = user.phone;
											Intent intent = new Intent(
													SetpwdActivityqq.this,
													RegisterSuccessActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("user", user);
											intent.putExtras(bundle);
											startActivity(intent);

										} else {
											ToastUtil.show(
													SetpwdActivityqq.this,
													person.message);
										}
										return false;
									}

									@Override
									public void onErroe(Call call, Exception e) {
										ToastUtil.show(SetpwdActivityqq.this,
												"网络错误，请稍后重试");
									}
								});

			} else {
				ToastUtil.show(this, "请输入5-20位英文、数字、符号，区分大小写");
				return;
			}
			break;
		case R.id.xieyi:
			Intent intent = new Intent(this, XieYiActivity.class);
			startActivity(intent);

			break;
		case R.id.xianshi:
			// Hiding restores the text class with the password variation; showing sets only the
			// visible-password variation flag.
			if (xianShi) {
				xianshi.setBackgroundResource(R.drawable.yincang);
				pwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				xianShi = false;
			} else {
				xianshi.setBackgroundResource(R.drawable.chakan);
				pwd
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				xianShi = true;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Reads the isExist and registerBean values left by the last code response. On success it
	 * starts a 60-second countdown on the code view.
	 */
	public void isExistphone() {
		if (!isExist) {
			new CountDownButtonHelper(code, "获取验证码", 60, 1).start();
			ToastUtil.show(this, "验证码发送成功");
		} else {
			ToastUtil.show(this, registerBean.message);

		}
	}
}
