/*
 * First step of a password reset: proves ownership of a registered phone number by SMS code, then
 * opens ImportPwd. A code request sends "1" as its second argument. A reply with result 0 stores
 * the server's code and starts the countdown, while any other result is reported as an
 * unregistered number. The complete button requires the number to be unchanged since the request,
 * a non-empty code, and an exact match. It then passes a UserData holding only the phone to
 * ImportPwd.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.RegisterBean;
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
 * 重置密码界面第一步
 */

public class ResetPwdSend extends BaseActivity {
	private TextView code;// 获取验证码
	private static final int SENDING = -1;// 发送验证码
	private static final int RESEND = -2;// 重新发送
	private int Networkflag = 0;
	private EditText edt_number_reset;
	private EditText yzm;
	private String yzm1;
	private String phone_code;// 从第一次点击获取验证码按钮获取的手机号赋给全局
	/**
	 * Null until a successful code reply, so the match in the complete button fails before that.
	 */
	private String code_fuwu;
	
	private boolean isExist;
	boolean isSuccess = false;
	private Button next_reset;
	private int i=60;
	private UserData userData;

	@Override
	public void intView() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.line_reset);
		linearLayout.addView(tittleview, 0);
		tv_center.setText("重置密码");
		next_reset = (Button) findViewById(R.id.next_reset);

		code = (TextView) findViewById(R.id.getcode_reset);
		yzm = (EditText) findViewById(R.id.yzm_reset);
		edt_number_reset = (EditText) findViewById(R.id.edt_number_reset);

		code.setOnClickListener(this);
		next_reset.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击获取验证码按钮
		case R.id.getcode_reset:
			// Stored so the complete button can detect a number edited after the code was sent.
			phone_code = edt_number_reset.getText().toString();
			boolean fal = SMSUtil.judgePhoneNums(this, phone_code);// 判断手机号是否正确
			if (!fal) {
				ToastUtil.show(ResetPwdSend.this, "请输入正确的手机号");
				return;
			}
			// Any exception thrown while issuing the request is caught here and dropped without a
			// message.
			try {
				OkGoUtils.getInstance().getCode(phone_code, "1", new OkGoUtils.HttpEngineListener() {
					@Override
					public boolean onSuccess(String response, HashMap<String, Object> hearders) {
						RegisterBean b = JsonUtil.parseJsonToBean(response, RegisterBean.class);
						if (b.result == 0) {
							isExist = false;
							code_fuwu = b.data.verificationcode;
						} else {
							isExist = true;
						}
						isExistphone();
						return false;
					}
					
					@Override
					public void onErroe(Call call, Exception e) {
						// Unlike the registration screens, a failed request is reported to the
						// user here.
						ToastUtil.show(ResetPwdSend.this, "获取验证码失败，请检查网络");
					}
				});
			} catch (Exception e) {

			}

			break;
		case R.id.next_reset:// 完成按钮
			String phone_next = edt_number_reset.getText().toString();
			// Here the number check runs before the empty-code check, the reverse order of the
			// registration screens.
			if (!phone_next.equals(phone_code)) {
				ToastUtil.show(ResetPwdSend.this, "验证码与手机号不一致");
				return;
			}
			yzm1 = yzm.getText().toString().trim();
			if (Utils.isEmpty(yzm1)) {
				ToastUtil.show(ResetPwdSend.this, "验证码不能为空");
				return;
			}
			// The typed code is trimmed, but code_fuwu is not. If no code was received, code_fuwu
			// is null, equals returns false, and "验证码不正确" is shown.
			if (yzm1.equals(code_fuwu)) {
				Intent intent = new Intent(MyApplication.getContext(), ImportPwd.class);
				UserData user = new UserData();
				user.phone = phone_next;
				 Bundle bun = new Bundle();
				 bun.putSerializable("user", user);
				 intent.putExtras(bun);
				// This screen is not finished, so back from ImportPwd returns here.
				startActivity(intent);

				} else {
					ToastUtil.show(ResetPwdSend.this, "验证码不正确");

				}
			break;
		}
	}

	public void isExistphone() {
		if (!isExist) {
			new CountDownButtonHelper(code, "获取验证码", 60, 1).start();
			ToastUtil.show(this, "验证码发送成功");
			
		} else {
			// A refusal always shows this fixed text, not the server's message.
			ToastUtil.show(ResetPwdSend.this, "该手机未注册");
		}
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_resetpwd_send;
	}

}
