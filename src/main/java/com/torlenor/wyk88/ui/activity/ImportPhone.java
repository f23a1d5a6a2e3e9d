/*
 * Takes the new phone number when changing phones. The next button checks the number locally, then
 * asks the server to verify it with the app key. On result 0 it opens CompleteChange and passes
 * the number under the extra named number. Invalid input or a non-zero result shows a toast, and
 * this screen stays open underneath.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.SMSUtil;
import com.torlenor.wyk88.utils.ToastUtil;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 输入要更换的手机号
 */
public class ImportPhone extends BaseActivity {

    private EditText phone_change;
    @Override
    public void intView() {
        MyApplication.getInstance().addActivity(this);
        LinearLayout importphone = (LinearLayout) findViewById(R.id.ll_importphone);
        Button next_imp = (Button) findViewById(R.id.next_importphone);
        phone_change = (EditText) findViewById(R.id.phone_change);
        importphone.addView(tittleview,0);
        tv_center.setText("输入手机号");
        // The button goes to this activity's own onClick, which picks it out by id.
        next_imp.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_importphone:
                // Declared final so the network callback can capture it and forward the same
                // number to CompleteChange.
                final String numbers = phone_change.getText().toString();
                // The local format check runs first, so no request is made for a number it
                // rejects.
                if(SMSUtil.judgePhoneNums(this,numbers)){
                    OkGoUtils.getInstance().verificationmobile(MyApplication.CallResult.appkey, numbers, new OkGoUtils.HttpEngineListener() {
                        @Override
                        public void onErroe(Call call, Exception e) {

                        }

                        @Override
                        public boolean onSuccess(String result, HashMap<String, Object> headers) {
                            ResultBean resultBean = JsonUtil.parseJsonToBean(result, ResultBean.class);
                            // Only result 0 moves on. Any other result shows the server's message
                            // and leaves the typed number in place for editing.
                            if(resultBean.result==0) {
                                Intent intent = new Intent(ImportPhone.this, CompleteChange.class);
                                intent.putExtra("number", numbers);
                                startActivity(intent);
                            }else {
                                ToastUtil.show(ImportPhone.this,resultBean.message);
                            }
                            return false;
                        }
                    });
                }else {
                    ToastUtil.show(this,"请输入正确的手机号");
                }

                break;
        }

    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_importphone;
    }


}
