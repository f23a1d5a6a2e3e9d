/*
 * Links an existing account to the qqid passed in the launching intent: the user types a username
 * and password, and bind() sends them with qqid and bindtype through OkGoUtils.register. intView
 * reads the intent extras, inserts the shared title bar and wires the button to bind(). bind()
 * relies on intView having run first, because it reads the views and extras stored there. On a
 * zero result code the typed credentials go to RegisterSuccessActivity in a UserData marked as
 * bound. Any other code shows the server's message.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.model.bean.UserData;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CleanableEditText;

import java.util.HashMap;

import okhttp3.Call;

public class BindUser extends BaseActivity {
    private CleanableEditText phone, username_regist, mail_regist, username, pwd;
    private EditText pwd_regist;
    private ImageView xianshi, xianshibind;
    private LinearLayout llregist, llregist1, llbind;
    private RadioGroup rg_bind;
    private boolean xianShi;
    private boolean xianShibind;
    private String qqid, qqname, bindtype;

    @Override
    public void intView() {
        MyApplication.getInstance().addActivity(this);

        qqid = getIntent().getStringExtra("qqid");
        qqname = getIntent().getStringExtra("qqname");
        bindtype = getIntent().getStringExtra("bindtype");
        // A missing or null bindtype extra is replaced with "0", so register never receives a null
        // bind type.
        if (Utils.isNull(bindtype)) {
            bindtype = "0";
        }
        // This local shadows the llbind field. Index 0 in the following addView puts the inherited
        // title bar ahead of every child already in the container.
        LinearLayout llbind = (LinearLayout) findViewById(R.id.ll_bind);
        /**
         * 头部布局
         */
        llbind.addView(tittleview, 0);
        username_regist = (CleanableEditText) findViewById(R.id.username_qq);
        pwd_regist = (EditText) findViewById(R.id.pwd_qq);
        tv_center.setText("绑定已有账号");
        xianshi = (ImageView) findViewById(R.id.xianshi);
        Button bind = (Button) findViewById(R.id.bind1);
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });

    }

    /**
     * 验证规则
     */
    private void regist() {
        String name = username_regist.getText().toString();
        String pwd = pwd_regist.getText().toString();
        String email = mail_regist.getText().toString();
        if (Utils.isEmpty(username_regist.getText().toString())) {
            ToastUtil.show(this, "请输入用户名");
            username_regist.requestFocus();
            return;
        } else if (!Utils.isUserName(name)) {
            username_regist.requestFocus();
            ToastUtil.show(this, "请输入汉字、英文、数字、下划线，4-18个字符");
            return;
        }
        if (!Utils.isMima(pwd)) {
            ToastUtil.show(this, "请输入5-20位英文、数字、符号，区分大小写");
            return;
        }
        if (!"".equals(mail_regist.getText().toString())) {
            if (!Utils.isEmail(mail_regist.getText().toString())) {
                mail_regist.requestFocus();
                ToastUtil.show(this, "邮箱格式不正确！");
                return;
            }

        }
        if (Utils.isEmpty(pwd_regist.getText().toString())) {
            ToastUtil.show(this, "请输入密码");
            pwd_regist.requestFocus();
            return;
        }
        if (email.equals("")) {
        } else {

        }


    }

    public void bind() {
        // Both values are final so the anonymous listener can copy them into UserData when the
        // asynchronous response arrives. They are read at click time, so later edits are not seen.
        final String pwd1 = pwd_regist.getText().toString();
        final String username1 = username_regist.getText().toString();
        OkGoUtils.getInstance().register("1", "3", "0", pwd1,"", qqid, "1", username1, bindtype, new OkGoUtils.HttpEngineListener() {

            @Override
            public boolean onSuccess(String json, HashMap<String, Object> map) {
                ResultBean resultBean = JsonUtil.parseJsonToBean(json.toString(),
                        ResultBean.class);
                // Only result 0 counts as success. The username and password sent in the request
                // are reused so the next screen can show or store them, and isbind = 1 flags the
                // account as bound.
                if (resultBean.result == 0) {
                    UserData userData = new UserData();
                    userData.username = username1;
                    userData.pwd = pwd1;
                    userData.isbind = 1;
                    Intent intent = new Intent(BindUser.this, RegisterSuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", userData);
                    intent.putExtras(bundle);
                    // finish() only schedules this activity's end, so the following startActivity
                    // still launches from this context. Because this screen is closed, back from
                    // the success screen does not return here.
                    finish();
                    startActivity(intent);
                } else {
                    ToastUtil.show(BindUser.this, resultBean.message);

                }

                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                ToastUtil.show(BindUser.this, "网络请求失败，请稍后重试");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the xieyi_bind id is handled, opening XieYiActivity. Clicks from any other view
        // routed here are ignored.
        switch (v.getId()) {

            case R.id.xieyi_bind:
                startActivity(new Intent(this, XieYiActivity.class));

                break;

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bindusernew;
    }
}
