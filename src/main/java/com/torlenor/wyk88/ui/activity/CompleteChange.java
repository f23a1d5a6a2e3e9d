/*
 * Second step of changing the account's phone number: it sends a verification code to the number
 * from the "number" extra, then submits that number as the new mobile together with the entered
 * password. The code the server returns is kept in code_fuwu and compared with the typed code on
 * the device before updatemobile is called. A code must therefore be requested before submitting,
 * or the comparison fails. A getCode reply whose result is not 0 is treated as "number already
 * registered", and isExistphone shows a custom toast for it.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.RegisterBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.utils.CountDownButtonHelper;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.SMSUtil;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;

public class CompleteChange extends BaseActivity {
    private static final String TAG = "aa";
    private EditText pwd_changephone;
    private TextView code;
    private TextView yzm_change;
    private String code_fuwu;
    private String phone;
    private boolean isExist;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_completechange;
    }

    @Override
    public void intView() {
        MyApplication.getInstance().addActivity(this);
        LinearLayout line = (LinearLayout) findViewById(R.id.ll_completechange);
        Button complete = (Button) findViewById(R.id.complete_changemobile);
        code = (TextView) findViewById(R.id.getcode_changephone);
        yzm_change = (TextView) findViewById(R.id.yzm_change);
        pwd_changephone = (EditText) findViewById(R.id.pwd_changephone);

        // The shared title bar is inserted at index 0 so it sits above the form.
        line.addView(tittleview, 0);
        tv_center.setText("完成修改");
        complete.setOnClickListener(this);

        // This number is used both for requesting the code and as the new mobile sent to
        // updatemobile.
        phone = getIntent().getStringExtra("number");
        Log.e(TAG, phone + "123");
        code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_changemobile:
               // Checks run in this order: empty password, then empty code, then a code mismatch;
               // each shows one message and stops.
               final   String zhuce_yzm = yzm_change.getText().toString();
                final String pwd = pwd_changephone.getText().toString();
                if (Utils.isEmpty(pwd)) {
                    ToastUtil.show(this, "密码不能为空");
                    break;
                }
                if(Utils.isEmpty(zhuce_yzm)) {
                    ToastUtil.show(this, "验证码不能为空");
                    break;
                }
                // code_fuwu stays null until a code request succeeds with result 0, and
                // equals(null) is false, so submitting first reports a wrong code.
                if(zhuce_yzm.equals(code_fuwu)) {
                    // The user id is sent as a string by concatenating it with an empty string.
                    OkGoUtils.getInstance().updatemobile(MyApplication.CallResult.appkey, phone, pwd,""+ MyApplication.CallResult.id, new OkGoUtils.HttpEngineListener() {
                        @Override
                        public boolean onSuccess(String s1, HashMap<String, Object> s) {
                            ResultBean resultBean = JsonUtil.parseJsonToBean(s1, ResultBean.class);
                            // Result 0 means the number was changed and the account center opens;
                            // any other result shows the server's message.
                            if (resultBean.result == 0) {
                                Intent intent = new Intent(CompleteChange.this, AccountCenter.class);

                                startActivity(intent);
                            } else {
                                ToastUtil.show(CompleteChange.this, resultBean.message);

                            }
                            return false;
                        }

                        @Override
                        public void onErroe(Call call, Exception e) {
                            ToastUtil.show(CompleteChange.this, "网络连接失败，请重试");
                        }
                    });
                } else {
                    ToastUtil.show(this, "验证码错误");
                }
                break;
            case R.id.getcode_changephone:

                // The phone format is checked locally before any request is sent.
                if (!SMSUtil.judgePhoneNums(CompleteChange.this, phone)) {
                    ToastUtil.show(this, "请输入正确的手机号");
                } else {
                    OkGoUtils.getInstance().getCode(phone, "0", new  OkGoUtils.HttpEngineListener() {
                        @Override
                        public boolean onSuccess(String s1, HashMap<String, Object> s) {
                            Log.e("aaaaa",s1);
                            RegisterBean resultBean = JsonUtil.parseJsonToBean(s1, RegisterBean.class);
                            // Result 0 both confirms the code was sent and supplies it; any other
                            // result marks the number as already registered.
                            if(resultBean.result ==0){
                                isExist=false;
                                code_fuwu = resultBean.data.verificationcode;
                            }else{
                                isExist=true;
                            }
                            isExistphone();
                            return false;
                        }

                        @Override
                        public void onErroe(Call call, Exception e) {
                            ToastUtil.show(CompleteChange.this, "验证码发送失败，请重试");
                        }
                    });
                }
                break;
        }
    }
    /**
     * Reads isExist, which the getCode callback sets just before calling this.
     */
    public void isExistphone() {
         if(!isExist){
                // Starts a countdown of 60 on the code button with step argument 1, passing the
                // label "获取验证码" for it.
                new CountDownButtonHelper(code, "获取验证码", 60, 1).start();
             ToastUtil.show(this,"验证码发送成功");

            }else {
                LayoutInflater inflater = getLayoutInflater();
                 // Builds a toast from a custom layout with an error icon, because a plain text
                 // toast has no image.
                 View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
             ImageView imageView = (ImageView) layout.findViewById(R.id.image);
                imageView.setImageResource(R.drawable.chuowu_icon);
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("该手机号已经注册了！");
                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
         }
    }

}
