/*
 * Lets the user redeem a coupon by its number. The screen puts the shared title bar at the top of
 * its layout, and the redeem button sends the typed number to the server together with the app key
 * and the user name. A result of 0 opens the coupon list and closes this screen. Any other result
 * shows the server's message, and a network error shows a retry hint.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.CleanableEditText;

import java.util.HashMap;

import okhttp3.Call;

public class DuiHuanActivity extends BaseActivity {
    private Button duihuanButton;
    private CleanableEditText quanhaoEdit;

    @Override
    public void intView() {
        duihuanButton = (Button) findViewById(R.id.duihuan);
        LinearLayout duihuan= (LinearLayout) findViewById(R.id.ll_duihuan);
        quanhaoEdit = (CleanableEditText) findViewById(R.id.et_quanhao);
        // Index 0 puts the inherited title view above the layout's own children.
        duihuan.addView(tittleview,0);
        tv_center.setText("兑换优惠券");
        duihuanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                duihuan();
            }
        });
        // Back starts the coupon list screen and then finishes this one, the same exit that the
        // success path takes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DuiHuanActivity.this, YouHuiQuanActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }
    private void duihuan(){
        // No local check is made, so an empty field is sent as an empty string.
        String number = quanhaoEdit.getText().toString();
        OkGoUtils.getInstance().adddiscountbynumber(MyApplication.CallResult.appkey,
                number, MyApplication.CallResult.username, new OkGoUtils.HttpEngineListener() {
            @Override
            public void onErroe(Call call, Exception e) {
                ToastUtil.show(DuiHuanActivity.this,"兑换失败，请检查网络后重试");
            }

            @Override
            public boolean onSuccess(String result, HashMap<String, Object> headers) {
                ResultBean resultBean = JsonUtil.parseJsonToBean(result, ResultBean.class);
                // Only result 0 counts as success. The success toast is shown after finish(),
                // still using this activity as its context.
                if(resultBean.result==0) {
                    Intent intent = new Intent(DuiHuanActivity.this, YouHuiQuanActivity.class);
                    startActivity(intent);
                    finish();
                    ToastUtil.show(DuiHuanActivity.this,"兑换成功");
                }else {
                    ToastUtil.show(DuiHuanActivity.this,resultBean.message);
                }
                return false;
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_duihuan;
    }




}
