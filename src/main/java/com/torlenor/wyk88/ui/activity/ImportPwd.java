/*
 * Collects and confirms a new password for the user passed in the intent, then asks the server to
 * reset it for that user's phone. The next button checks, in this order, that neither field is
 * empty, that the first field passes Utils.isMima, and that the two fields match. Only then is
 * resetPwd sent, and result 0 opens LoginActivity. Two eye icons each switch their own field
 * between two input types, with one flag per field recording the current state.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * 输入新密码
 */
public class ImportPwd extends BaseActivity {
    private EditText edt_pwd,edt_pwd1;
    private String pwd,pwd1;
    private Button nextButton;
    /**
     * Read from the launching intent, it supplies the phone number for the reset. The intent must
     * carry a Serializable UserData under the key user.
     */
    private UserData user;
    private ImageView eyeView, eyeConfirmView;
    /**
     * Both flags start false, so the first tap on either eye icon switches that field to the 0X90
     * input type.
     */
    private boolean isPwdVisible, isPwdConfirmVisible;
    @Override
    public void intView() {
        eyeView = (ImageView)findViewById(R.id.xianshi);
        edt_pwd = (EditText)findViewById(R.id.edt_pwd);
        eyeConfirmView=(ImageView) findViewById(R.id.xianshi1);
        edt_pwd1 = (EditText)findViewById(R.id.edt_pwd1);
        nextButton = (Button)findViewById(R.id.next_setpwd);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.line_setpwd);
        linearLayout.addView(tittleview,0);
        tv_center.setText("输入密码");
        Bundle bundle=getIntent().getExtras();
        user = (UserData) bundle.getSerializable("user");

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwd = edt_pwd.getText().toString();
                pwd1 =edt_pwd1.getText().toString();
                // The checks run in order. With pwd abc12 and an empty second field, the
                // empty-field message appears and the format and match checks never run.
                if(Utils.isNull(pwd)||Utils.isNull(pwd1)){
                    ToastUtil.show(ImportPwd.this,"密码不能为空");
                }else {
                    // Only the first field is format-checked; the second field only has to equal
                    // it.
                    if(Utils.isMima(pwd)){
                        if(pwd.equals(pwd1)){
                            // If the application holds no CallResult, an empty string is sent as
                            // the app key instead of reading from a null object.
                            OkGoUtils.getInstance().resetPwd(MyApplication.CallResult == null ? "" : MyApplication.CallResult.appkey, pwd,
                                    user.phone, new OkGoUtils.HttpEngineListener() {
                                @Override
                                public void onErroe(Call call, Exception e) {

                                }

                                @Override
                                public boolean onSuccess(String result, HashMap<String, Object> headers) {
                                    Log.e("aaaaa",result);
                                    ResultBean resultBean = JsonUtil.parseJsonToBean(result, ResultBean.class);
                                    if(resultBean.result==0) {
                                        // Success starts LoginActivity; this screen is not
                                        // finished here.
                                        Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }else {
                                        ToastUtil.show(ImportPwd.this,resultBean.message);
                                    }
                                    return false;
                                }
                            });
                        }else {
                            ToastUtil.show(ImportPwd.this,"2次密码不相同，请重新输入");
                        }
                    }else {
                        ToastUtil.show(ImportPwd.this,"请输入5-20位英文、数字、符号，区分大小写");
                    }
                }
            }
        });
        eyeView.setOnClickListener(this);
        eyeConfirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xianshi:
                if (isPwdVisible) {
                    eyeView.setBackgroundResource(R.drawable.xinshi_icon6);
                    // 0X81 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD, the
                    // masked text type.
                    edt_pwd.setInputType(0X81);
                    isPwdVisible = false;
                }else {
                    eyeView.setBackgroundResource(R.drawable.yinchan_icon6);
                    // 0X90 is the bit value of TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
                    edt_pwd.setInputType(0X90);
                    isPwdVisible = true;
                }
                break;
            case R.id.xianshi1:
                // This is the same toggle as above for the confirm field, kept separate so each
                // field can be shown or hidden on its own.
                if (isPwdConfirmVisible) {
                    eyeConfirmView.setBackgroundResource(R.drawable.xinshi_icon6);
                    edt_pwd1.setInputType(0X81);
                    isPwdConfirmVisible = false;
                }else {
                    eyeConfirmView.setBackgroundResource(R.drawable.yinchan_icon6);
                    edt_pwd1.setInputType(0X90);
                    isPwdConfirmVisible = true;
                }
                break;
        }
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setpwd;
    }
}
