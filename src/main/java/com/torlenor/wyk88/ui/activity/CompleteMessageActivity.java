/*
 * Final registration step: it takes a UserData bean and a "qqid" from the intent, lets the user
 * confirm a username and an optional email, and sends them with the bean's phone and password to
 * register. The username field starts filled with the phone number. The complete button is
 * disabled for the whole submit and re-enabled on each validation failure, on a failed result and
 * on a network error. On success it stays disabled and RegisterSuccessActivity receives the
 * updated bean.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.model.bean.UserData;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CircleImageView;
import com.torlenor.wyk88.widget.CleanableEditText;

import java.util.HashMap;

import okhttp3.Call;

public class CompleteMessageActivity extends BaseActivity {
    private CleanableEditText edt_username;
    private CleanableEditText mail;

    private UserData user;

    private CircleImageView avatarImage;
    private String qqid;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_completemessage;
    }

    @Override
    public void intView() {
        LinearLayout line = (LinearLayout) findViewById(R.id.line_completemes);
        qqid = getIntent().getStringExtra("qqid");

        line.addView(tittleview, 0);
        tv_center.setText("完善信息");
        edt_username = (CleanableEditText) findViewById(R.id.edt_username);
        mail = (CleanableEditText) findViewById(R.id.edt_mail);
        // The intent must carry extras with a "user" bean, since its phone is read right below.
        user = (UserData) getIntent().getExtras().getSerializable("user");
        completeButton = (Button) findViewById(R.id.complete);
        completeButton.setOnClickListener(this);
        edt_username.setText(user.phone);
    }

    private Button completeButton;
    private boolean isClick;
    boolean isNameExist;
    boolean isMailExist;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.complete) {
            // Disabled first, so each early return below has to re-enable it.
            completeButton.setEnabled(false);
            final String name = edt_username.getText().toString(); //用户名称
            if (Utils.isEmpty(name)) {
                edt_username.requestFocus();
                ToastUtil.show(CompleteMessageActivity.this, "请输入用户名！");
                completeButton.setEnabled(true);
                return;
            }

            // Names whose Utils.length is over 20 are rejected before the pattern check.
            if (Utils.length(name) > 20) {
                edt_username.requestFocus();
                ToastUtil.show(this, "姓名必须为不超过20位的中文！");
                completeButton.setEnabled(true);
                return;
            }

            // Email is optional: an empty field passes, and a non-empty one must satisfy
            // Utils.isEmail.
            if (!"".equals(mail.getText().toString()) && !Utils.isEmail(mail.getText().toString())) {
                mail.requestFocus();
                ToastUtil.show(this, "邮箱格式不正确！");
                completeButton.setEnabled(true);
                return;
            }
            // The name pattern check runs last, after the length and email checks.
            if (!Utils.isUserName(name)) {
                edt_username.requestFocus();
                ToastUtil.show(this, "请输入汉字、英文、数字、下划线，4-18个字符");
                completeButton.setEnabled(true);
                return;
            }



                // The phone and password come from the bean passed in by the earlier step, not
                // from this form.
                OkGoUtils.getInstance().register("1", "" + "3", mail.getText().toString(), user.pwd, user.phone, qqid, "0", name, "0", new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String s1, HashMap<String, Object> s) {

                        Log.e("aaaaa", s1);
                        ResultBean resultBean = JsonUtil.parseJsonToBean(s1, ResultBean.class);
                        if (resultBean.result == 0) {
                            // The chosen name is stored in the bean before it is serialized, so
                            // the success screen sees it rather than the phone number.
                            user.username = name;
                            Intent intent = new Intent(CompleteMessageActivity.this, RegisterSuccessActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("user", CompleteMessageActivity.this.user);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            ToastUtil.show(CompleteMessageActivity.this, resultBean.message);
                            completeButton.setEnabled(true);
                        }
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {
                        ToastUtil.show(CompleteMessageActivity.this, "网络请求失败，请重试！");
                        completeButton.setEnabled(true);
                    }

            });


        }
    }
}
