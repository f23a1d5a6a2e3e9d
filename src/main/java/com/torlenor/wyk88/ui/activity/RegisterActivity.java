/*
 * Registers a new account, or links a QQ identity to an account, after SMS verification of a phone
 * number. The flow has two steps, and getCode must succeed before next() can pass, because next()
 * checks against phone_code and code_fuwu, both set by the getCode reply. When no qqid extra is
 * present, next() hands a UserData (phone plus password) to CompleteMessageActivity. When qqid is
 * present, next() calls register, then login. A successful login stores the returned data in
 * MyApplication.CallResult. It then opens RegisterActivitynew if the account has no phone, or
 * passes the data to servelogin otherwise.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.LoginBean;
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

/**
 * 注册界面
 */

public class RegisterActivity extends BaseActivity {
	private TextView code;// 获取验证码
	private static final int SENDING = -1;// 发送验证码
	private static final int RESEND = -2;// 重新发送
	private int Networkflag = 0;
	private EditText edt_number;
	private EditText yzm;
	private String yzm1;
	private String phone_code;// 从第一次点击获取验证码按钮获取的手机号赋给全局
	private String phone_next;
	/**
	 * Verification code sent back by the server in a getCode reply with result 0. It stays null
	 * until such a reply arrives, so next() rejects every code typed before that.
	 */
	private String code_fuwu;
	/**
	 * Taken from the launching Intent. Null means plain registration; non-null switches the screen
	 * to account binding mode.
	 */
	private String qqid;
	private String qqname;
	/**
	 * Written by the getCode reply and read by isExistphone: true means the server refused to send
	 * a code for this number.
	 */
	private boolean isExist;
	private EditText edtuser; // 用户名
	private EditText pwd;// 密码
	/**
	 * True while the password is shown as plain text; flipped by each tap on the eye icon.
	 */
	private boolean xianShi;// 显示密码眼睛
	private ImageView xianshi;
	private RegisterBean registerBean;
	/**
	 * Forwarded unchanged to BindUser and to the register request.
	 */
	private String bindtype;

	boolean isSuccess = false;
	private Button next_reg;

	@Override
	public void intView() {
		// 页面关闭合集
		MyApplication.getInstance().addActivity(this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.line_register);
		// The shared title bar is inserted at index 0 so it sits above the form.
		linearLayout.addView(tittleview, 0);
		qqid = getIntent().getStringExtra("qqid");
		qqname = getIntent().getStringExtra("qqname");
		bindtype = getIntent().getStringExtra("bindtype");
		if (Utils.isNull(bindtype)) {
			// A missing bindtype extra falls back to "0", so it is never null when sent on.
			bindtype = "0";
		}
		TextView xieyi = (TextView) findViewById(R.id.xieyi);// 协议
		TextView bangding = (TextView) findViewById(R.id.tvbangding);// 绑定账号
		edtuser = (EditText) findViewById(R.id.edt_user);
		next_reg = (Button) findViewById(R.id.next_register);
		// Registration mode hides the bind link and username field. Binding mode hides the
		// agreement link, so next() only requires a username in binding mode.
		if (Utils.isNull(qqid)) {
			tv_center.setText("注册");
			bangding.setVisibility(View.GONE);
			edtuser.setVisibility(View.GONE);
			next_reg.setText("同意并注册");
		} else {
			tv_center.setText("绑定账号");
			xieyi.setVisibility(View.GONE);
		}
		xianshi = (ImageView) findViewById(R.id.xianshi);
		xianshi.setOnClickListener(this);
		pwd = (EditText) findViewById(R.id.edt_pwd);

		code = (TextView) findViewById(R.id.getcode);
		yzm = (EditText) findViewById(R.id.yzm);
		edt_number = (EditText) findViewById(R.id.edt_number);

		code.setOnClickListener(this);
		next_reg.setOnClickListener(this);
		xieyi.setOnClickListener(this);
		bangding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击获取验证码按钮
		case R.id.getcode:
			getCode();
			break;
		// 点击注册或者完成按钮
		case R.id.next_register:
			next();
			break; 
		case R.id.xieyi:// 用户协议
			Intent xiey = new Intent(this, XieYiActivity.class);
			startActivity(xiey);

			break;
		case R.id.tvbangding:// 绑定账号
			// Passes the same qqid and bindtype on, so that screen binds to an existing account
			// instead of creating one.
			Intent bind = new Intent(this, BindUser.class);
			bind.putExtra("qqid", qqid);
			bind.putExtra("bindtype", bindtype);
			startActivity(bind);
			break;
		case R.id.xianshi:
			if (xianShi) {
				xianshi.setBackgroundResource(R.drawable.chakan);
				// 129 is the text class with the password variation (masked). 144 is the text
				// class with the visible-password variation.
				pwd.setInputType(129);
				xianShi = false;
			} else {
				xianshi.setBackgroundResource(R.drawable.yincang);
				pwd.setInputType(144);
				xianShi = true;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码的按钮
	 */

	private void getCode() {

		// Kept in a field so next() can reject the form if the number is edited after the code was
		// sent.
		phone_code = edt_number.getText().toString();
		boolean fal = SMSUtil.judgePhoneNums(this, phone_code);// 判断手机号是否正确

		if (!fal) {
			ToastUtil.show(RegisterActivity.this, "请输入正确的手机号");
			return;
		}
		// Registration sends "0" as the second argument; the reset-password screen sends "1" for
		// the same request.
		OkGoUtils.getInstance().getCode(phone_code, "0",
				new OkGoUtils.HttpEngineListener() {
					@Override
					public boolean onSuccess(String response,
							HashMap<String, Object> hearders) {
						registerBean = JsonUtil.parseJsonToBean(response,
								RegisterBean.class);
						// A reply that cannot be parsed yields null and stops here with a toast.
						if(registerBean==null){
							ToastUtil.show(RegisterActivity.this, "服务器异常请稍后再试");
							return false;
						}
						if (registerBean.result == 0) {// 用户不存在
							isExist = false;
							code_fuwu = registerBean.data.verificationcode;
						} else {// 该手机号已经被注册
							isExist = true;
						}
						// Runs after isExist and registerBean are both set, because isExistphone
						// reads both.
						isExistphone();
						return false;
					}

					@Override
					public void onErroe(Call call, Exception e) {

					}
				});
	}

	/**
	 * 判断手机号是否注册的界面显示
	 */
	public void isExistphone() {
		if (!isExist) {
			new CountDownButtonHelper(code, "获取验证码", 60, 1).start();
			ToastUtil.show(this, "验证码发送成功");
		} else {
			// On a refusal, the server's own message is shown as-is.
			ToastUtil.show(RegisterActivity.this, registerBean.message);
		}
	}

	/**
	 * 跳转到完善消息界面
	 */
	private void next() {
		// Checks run in this order, and the first failure returns with a toast: empty code, then
		// empty username (binding mode only), then password, then phone unchanged, then code
		// match.
		phone_next = edt_number.getText().toString();
		yzm1 = yzm.getText().toString().trim();
		if (Utils.isEmpty(yzm1)) {
			ToastUtil.show(this, "验证码不能为空");
			return;
		}
		if (Utils.isEmpty(edtuser.getText().toString())&&!Utils.isNull(qqid)) {
			ToastUtil.show(this, "用户名不能为空");
			return;
		}
		if (Utils.isEmpty(pwd.getText().toString())) {

			ToastUtil.show(RegisterActivity.this, "密码不能为空");
			pwd.requestFocus();
			return;
		} else {
			// Example: "abcd" (4 chars) is rejected, while "abcde" passes to the next check.
			if (pwd.getText().toString().length() < 5) {
				ToastUtil.show(RegisterActivity.this,
						"请输入5-20位英文、数字、符号，区分大小写");
				return;
			}
		}
		// Example: a code requested for number A, with the field then changed to B, fails here
		// even if the typed code is right.
		if (!phone_next.equals(phone_code)) {
			ToastUtil.show(RegisterActivity.this, "验证码与手机号不一致");
			return;
		}
		// Compares against the trimmed server code; the typed code was already trimmed at the
		// start.
		if (code_fuwu != null && yzm1.equals(code_fuwu.trim())) {
			UserData user = new UserData();
			user.phone = edt_number.getText().toString();
			user.pwd = pwd.getText().toString();
			if (Utils.isNull(qqid)) {// 如果没有qqid
				Intent intent = new Intent(this, CompleteMessageActivity.class);
				Bundle bun = new Bundle();
				bun.putSerializable("user", user);
				intent.putExtras(bun);
				startActivity(intent);
				// finish() takes this screen off the back stack, so back from
				// CompleteMessageActivity does not return here.
				finish();
			} else {
				register(user);
			}
		} else {
			ToastUtil.show(RegisterActivity.this, "验证码不正确");
			return;
		}

	}

	/**
	 * 注册方法
	 */
	private void register(final UserData user) {
		OkGoUtils.getInstance().register("1", "3", "", user.pwd, user.phone,
				qqid, "0", edtuser.getText().toString(), bindtype,
				new OkGoUtils.HttpEngineListener() {
					@Override
					public boolean onSuccess(String response,
							HashMap<String, Object> hearders) {
						ResultBean s = JsonUtil.parseJsonToBean(response,
								ResultBean.class);
						if (s!=null) {
							// Result 0 logs straight in with the same phone and password. Any
							// other result shows the server message.
							if (s.result == 0) {
								login(user.pwd, user.phone);
							} else {
								ToastUtil.show(RegisterActivity.this,
										s.message);
								return false;
							}
						} else {
							ToastUtil.show(RegisterActivity.this, "服务器异常，请稍后再试");
							return false;
						}
						return false;
					}

					@Override
					public void onErroe(Call call, Exception e) {

					}
				});
	}

	void login(final String passWord, String name) {
		// Sends the device identifier from Utils.getUDID along with the credentials.
		OkGoUtils.getInstance().doLogin(passWord, name, Utils.getUDID(this), new OkGoUtils.HttpEngineListener() {
			@Override
			public boolean onSuccess(String result, HashMap<String, Object> hearders) {

				LoginBean b = JsonUtil.parseJsonToBean(result.toString(),
						LoginBean.class);
				if (b == null) {
					ToastUtil.show(RegisterActivity.this, "服务器异常，请稍后再试");
					return false;
				}
				if (b.result == 0) {
					// Stores the login data globally and copies the top-level appkey into it.
					// RegisterActivitynew later reads appkey and username from this object.
					MyApplication.CallResult = b.data;
					MyApplication.CallResult.appkey = b.appkey;
			   // An account with no phone goes to the phone-binding screen; otherwise the data and
			   // password go to servelogin.
			   if (Utils.isNull(b.data.phone)) {
				startActivity(RegisterActivitynew.class, new Bundle());
			} else {
				servelogin(b.data,passWord);
			}
				
				} else {
					ToastUtil.show(RegisterActivity.this, b.message);
				}
				return false;
			}

			@Override
			public void onErroe(Call call, Exception e) {
				// Of the three requests here, only login reports a network failure to the user.
				ToastUtil.show(RegisterActivity.this, "登录失败，请检查网络后重试");
			}
		});
	}

	/**
	 * 页面布局
	 */
	@Override
	protected int getLayoutResId() {
		
		return R.layout.activity_regsiter;
	}
}
