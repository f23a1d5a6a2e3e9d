/*
 * Shows a feedback form with email, QQ and free-text fields, plus a live character counter for the
 * text. submit validates the fields and posts them with the app key and username from
 * MyApplication.CallResult. A zero result closes the screen; other results show the server
 * message.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;

public class AdviceActivity extends BaseActivity {
	private EditText mail;
	private EditText qq;
	private EditText et_advice;
	private TextView num_tv;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_advice;
	}

	@Override
	public void intView() {
		LinearLayout llMain=(LinearLayout) findViewById(R.id.ll_advice);
		llMain.addView(tittleview,0);
		tv_center.setText("建议反馈");
		mail= (EditText) findViewById(R.id.et_mail);
		qq= (EditText) findViewById(R.id.et_qq);
		num_tv = (TextView) findViewById(R.id.num_tv);
		et_advice= (EditText) findViewById(R.id.et_advice);
		et_advice.addTextChangedListener(mTextWatcher);
		RelativeLayout rl_advice= (RelativeLayout) findViewById(R.id.rl_advice);
		// Tapping anywhere in the surrounding layout focuses the text box and opens the keyboard
		// for it.
		rl_advice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_advice.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) et_advice.getContext().
						getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_advice, 0);
			}
		});
	}
	/**
	 * Takes a View, the signature Android needs for an XML onClick handler. Checks run in this
	 * order: email present, text at most 200 characters, text present, email format valid. The
	 * first failure shows a message and returns, and only the format failure also moves focus to
	 * the email field.
	 */
	public void submit(View view){
		if (Utils.isEmpty(mail.getText().toString())){
			ToastUtil.show(this, "邮箱不能为空");
			return;
		}
		String advice = et_advice.getText().toString();
		if (advice.length() > 200){
			ToastUtil.show(this,"不超过200字");
			return;
		}
		if (Utils.isEmpty(advice)){
			ToastUtil.show(this, "建议不能为空");
			return;
		}
		if (!Utils.isEmail(mail.getText().toString())) {
			mail.requestFocus();
			ToastUtil.show(this, "邮箱格式不正确！");
			return;
		}
		OkGoUtils.getInstance().addfeedback(MyApplication.CallResult.appkey, advice,
				mail.getText().toString(), qq.getText().toString(),
		MyApplication.CallResult.username, new OkGoUtils.HttpEngineListener() {
					// Network errors show a message and the form stays open.
					@Override
					public void onErroe(Call call, Exception e) {
						ToastUtil.show(AdviceActivity.this, "提交失败，请检查网络");
					}

					@Override
					public boolean onSuccess(String json, HashMap<String, Object> header) {
						ResultBean resultBean = JsonUtil.parseJsonToBean(json, ResultBean.class);
						// Only result 0 counts as success and closes the form.
						if (resultBean.result == 0) {
							ToastUtil.show(AdviceActivity.this, "提交成功");
							finish();
						} else {
							ToastUtil.show(AdviceActivity.this, resultBean.message);
						}
						return false;
					}
				});
	}
	/**
	 * After each edit, sets num_tv to the length of temp, the sequence captured in
	 * beforeTextChanged, followed by "/200"; the 200 matches the limit that submit enforces.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			num_tv.setText(temp.length()+"/200");
		}
	};
}
