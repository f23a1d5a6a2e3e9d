/*
 * Binds a phone number to the account that is already logged in. It works from the appkey and
 * username stored in MyApplication.CallResult, so a login must have filled that object before this
 * screen opens. getCode asks the server to send a code and keeps the phone and the returned code.
 * next() then checks the typed code against it locally before calling bindmobile. When the bind
 * succeeds, CallResult.phone is updated and MainActivity is opened with the extra number=1.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.RegisterBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.model.bean.UserData;
import com.torlenor.wyk88.utils.CountDownButtonHelper;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.SMSUtil;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;

import java.text.ParseException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 绑定手机号界面
 */

public class RegisterActivitynew extends BaseActivity {
	private TextView code;// 获取验证码
	private static final int SENDING = -1;// 发送验证码
	private static final int RESEND = -2;// 重新发送
	private int Networkflag = 0;
	private EditText edt_number;
	private EditText yzm;
	private String yzm1;
	/**
	 * Set by getCode; next() requires the field to still hold this value.
	 */
	private String phone_code;// 从第一次点击获取验证码按钮获取的手机号赋给全局
	private String phone_next;
	/**
	 * Null until a code request succeeds with result 0, so next() treats every code as wrong
	 * before then.
	 */
	private String code_fuwu;

	private boolean isExist;

	private EditText pwd;// 密码
	private boolean xianShi;// 显示密码眼睛
	private ImageView xianshi;
	private RegisterBean registerBean;
	private int countdown = 60;

	boolean isSuccess = false;
	private Button next_reg;

	@Override
	public void intView() {
		// 页面关闭合集
		MyApplication.getInstance().addActivity(this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.line_register);
		linearLayout.addView(tittleview, 0);
		// Unlike RegisterActivity, this screen has a single mode, so the title is fixed.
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
		TextView xieyi = (TextView) findViewById(R.id.xieyi);// 协议
		xieyi.setOnClickListener(this);
		
		// Marks the button selected as soon as the number field has any text. Nothing here clears
		// the selected state if the field is emptied again.
		edt_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().length()>0) {
				next_reg.setSelected(true);
			}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击获取验证码按钮
		case R.id.getcode:
			getCode();
			break;
		// 点击完成按钮
		case R.id.next_register:
			next();
			break; 
		case R.id.xieyi:// 用户协议
			Intent xiey = new Intent(this, XieYiActivity.class);
			startActivity(xiey);

			break;
		case R.id.xianshi:
			// Same masked/visible toggle as on the registration screen (input types 129 and 144),
			// but with this screen's own icons.
			if (xianShi) {
				xianshi.setBackgroundResource(R.drawable.xinshi_icon6);
				pwd.setInputType(129);
				xianShi = false;
			} else {
				xianshi.setBackgroundResource(R.drawable.yinchan_icon6);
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

		phone_code = edt_number.getText().toString();
		boolean fal = SMSUtil.judgePhoneNums(this, phone_code);// 判断手机号是否正确

		if (!fal) {
			ToastUtil.show(RegisterActivitynew.this, "请输入正确的手机号");
			return;
		}
		// Requests the code with the same "0" argument as registration. A non-zero result means
		// the server refused, and its message is shown.
		OkGoUtils.getInstance().getCode(phone_code, "0",
				new OkGoUtils.HttpEngineListener() {
					@Override
					public boolean onSuccess(String response,
							HashMap<String, Object> hearders) {
						registerBean = JsonUtil.parseJsonToBean(response,
								RegisterBean.class);
						// Parse failure gives null; the guard stops before result is read.
						if (registerBean == null) {
							ToastUtil.show(RegisterActivitynew.this, "服务器异常，请稍后再试");
							return false;
						}
						if (registerBean.result == 0) {
							isExist = false;
							code_fuwu = registerBean.data.verificationcode;
						} else {
							isExist = true;
						}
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
		// Reached only from the code reply; a refusal shows the server's message instead of
		// starting the countdown.
		if (!isExist) {
			new CountDownButtonHelper(code, "获取验证码", 60, 1).start();
			ToastUtil.show(this, "验证码发送成功");
		} else {
			ToastUtil.show(RegisterActivitynew.this, registerBean.message);
		}
	}

	/**
	 * 校验验证码后绑定手机号
	 */
	private void next() {
		// Checks for an empty code first, then that the number is unchanged since getCode. The
		// password field is not read here.
		phone_next = edt_number.getText().toString();
		yzm1 = yzm.getText().toString().trim();
		if (Utils.isEmpty(yzm1)) {
			ToastUtil.show(this, "验证码不能为空");
			return;
		}

		if (!phone_next.equals(phone_code)) {
			ToastUtil.show(RegisterActivitynew.this, "验证码与手机号不一致");
			return;
		}
		// The UserData carries only the phone, which is sent and also written into CallResult on
		// success.
		final UserData user = new UserData();
		user.phone = edt_number.getText().toString();
		if (code_fuwu != null && yzm1.equals(code_fuwu.trim())) {
		
			// Needs CallResult to be non-null, with appkey and username set by an earlier login.
			OkGoUtils.getInstance().bindmobile(MyApplication.CallResult.appkey, user.phone, MyApplication.CallResult.username, "3", new OkGoUtils.HttpEngineListener() {

				@Override
				public boolean onSuccess(String response,
						HashMap<String, Object> hearders) throws ParseException,
						JSONException {
					ResultBean resultBean=JsonUtil.parseJsonToBean(response, ResultBean.class);
					if (resultBean == null) {
						ToastUtil.show(RegisterActivitynew.this, "服务器异常，请稍后再试");
						return false;
					}
					if (resultBean.result==0) {
						// Updating the stored phone keeps the in-memory account consistent with
						// the server after binding.
						MyApplication.CallResult.phone = user.phone;
						Intent intent = new Intent(RegisterActivitynew.this,MainActivity.class);
						intent.putExtra("number",1);
						// finish() only marks this screen for closing, so the MainActivity started
						// on the next line still opens. Back from it then skips this screen.
						finish();
						startActivity(intent);
					}else if (resultBean.result == 1) {
						ToastUtil.show(RegisterActivitynew.this, "该手机号已注册，请重新绑定");
					}else {
						ToastUtil.show(RegisterActivitynew.this, resultBean.message);
						
					}
					return false;
				}
				
				@Override
				public void onErroe(Call call, Exception e) {
					
				}
			});
		} else {
			ToastUtil.show(RegisterActivitynew.this, "验证码不正确");
			return;
		}

	}

	/**
	 * 页面布局
	 */
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_regsiterxin;
	}

	
}
