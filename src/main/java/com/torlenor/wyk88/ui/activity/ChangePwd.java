/*
 * Lets the signed-in user change their password by entering the current password and the new one
 * twice. The next button's listener checks that all three fields are non-empty, that the two new
 * entries match and that Utils.isMima accepts the new one. changePwd then sends the old and new
 * passwords, with the appkey and id from MyApplication.CallResult, through OkGoUtils.updatePwd. A
 * zero result sends the user to LoginActivity and closes this screen. Three eye icons each switch
 * one field between hidden and visible text, with one boolean per field recording its state.
 */
package com.torlenor.wyk88.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.model.bean.UserData;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 修改密码
 */
public class ChangePwd extends BaseActivity {

	private Button nextButton;
	private EditText edt_pwd,edt_pwd1,yuanshi_pwd;
	private ImageView xianshi,xianshi1,yuanshi_xianshi;
	/**
	 * Each flag is true while its field shows plain text. All start false, so the first tap on an
	 * icon takes the reveal branch.
	 */
	private boolean xianShi,xianShi1,yuanshixianShi;
    /**
     * These fields are overwritten from the inputs on every tap of the next button.
     */
    private String pwd, pwd1, yuanshipwd;
    private UserData user;
    @Override
	public void intView() {
        xianshi = (ImageView) findViewById(R.id.change_xianshi);
        edt_pwd = (EditText) findViewById(R.id.change_edt_pwd);
        xianshi1 = (ImageView) findViewById(R.id.change_xianshi1);
        yuanshi_pwd = (EditText) findViewById(R.id.yuanshi_pwd);
        yuanshi_xianshi = (ImageView) findViewById(R.id.yuanshi_xianshi);

        edt_pwd1 = (EditText) findViewById(R.id.change_edt_pwd1);
		nextButton = (Button) findViewById(R.id.next_changepwd);
		// 头部布局
		LinearLayout llchangepwd = (LinearLayout) findViewById(R.id.line_changepwd);
		llchangepwd.addView(tittleview, 0);
		tv_center.setText("修改密码");

        nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                //密码
                pwd = edt_pwd.getText().toString();
                yuanshipwd = yuanshi_pwd.getText().toString();
                pwd1 = edt_pwd1.getText().toString();

                // The checks run in order and only the first failure is reported. For example,
                // "abc" and "abd" get the mismatch message and never reach isMima, while an empty
                // current password stops at the first check.
                if (Utils.isNull(pwd) || Utils.isNull(pwd1) || Utils.isNull(yuanshipwd)) {
                    ToastUtil.show(ChangePwd.this, "密码不能为空");
                } else if (pwd.equals(pwd1) == false) {
                    ToastUtil.show(ChangePwd.this, "2次密码不相同，请重新输入");

                } else {
                    if (!Utils.isMima(pwd)) {
                        ToastUtil.show(ChangePwd.this, "请输入5-20位英文、数字、符号，区分大小写");
                        return;
                    } else {
                        // The current password is sent as typed. Whether it is correct is decided
                        // only by the server's result code.
                        changePwd(yuanshipwd, pwd);
                    }
                }
            }
        });

        xianshi.setOnClickListener(this);
        yuanshi_xianshi.setOnClickListener(this);
		xianshi1.setOnClickListener(this);
	}

    private void changePwd(String yuanshipwd, String pwd) {
        // CallResult must be non-null here. Appending id to "" turns it into its string form for
        // the request.
        OkGoUtils.getInstance().updatePwd(MyApplication.CallResult.appkey, yuanshipwd, pwd, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String json, HashMap<String, Object> extra) {
                ResultBean resultBean = JsonUtil.parseJsonToBean(json.toString(), ResultBean.class);
                // A zero result logs the user out of this flow: LoginActivity is opened through
                // the inherited startActivity(Class, Bundle) overload with an empty bundle, and
                // this screen is finished. Any other result keeps the form and shows the server's
                // message.
                if (resultBean.result == 0) {
                    ToastUtil.show(ChangePwd.this, "密码修改成功，请重新登录");
                    startActivity(LoginActivity.class, new Bundle());
                    finish();
                } else {
                    ToastUtil.show(ChangePwd.this, resultBean.message);

                }

                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

            }
        });
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_xianshi:
			// When the field is shown, restoring the text class combined with the password
			// variation masks it again, then the flag is cleared. Otherwise the field is switched
			// to visible and the flag is set.
			if (xianShi) {
                // The icon and the input type change together, so the picture always matches the
                // field's current mode.
                xianshi.setBackgroundResource(R.drawable.xinshi_icon6);
                edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                xianShi = false;
			} else {
                xianshi.setBackgroundResource(R.drawable.yinchan_icon6);
                edt_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                xianShi = true;
			}
			break;
		case R.id.change_xianshi1:
			// Same toggle as above, applied to the confirmation field and its own flag.
			if (xianShi1) {
				xianshi1.setBackgroundResource(R.drawable.xinshi_icon6);
				edt_pwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				xianShi1 = false;
			} else {
				xianshi1.setBackgroundResource(R.drawable.yinchan_icon6);
				edt_pwd1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				xianShi1 = true;
			}
			break;

            case R.id.yuanshi_xianshi:
                // Same toggle, applied to the current-password field.
                if (yuanshixianShi) {
                    yuanshi_xianshi.setBackgroundResource(R.drawable.xinshi_icon6);
                    yuanshi_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    yuanshixianShi = false;
                } else {
                    yuanshi_xianshi.setBackgroundResource(R.drawable.yinchan_icon6);
                    yuanshi_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    yuanshixianShi = true;
                }
                break;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_changepwd;
	}

}
