/*
 * Redeems a card number and card password as credit for the signed-in account. When the chongzhi
 * button is tapped and MyApplication.CallResult lacks a username, the phone and password saved in
 * the userinfo preferences are used to log in again through OkGoUtils.doLogin. The returned data
 * and appkey then replace CallResult, and only after that is recordcard called; otherwise
 * recordcard runs at once. The zhanghu extra, stored in accountType, decides where back navigation
 * and the success dialog's buy button lead: 0 goes to MyK or MainActivity, any other value to
 * BuyActivity with the RowsBean from the info extra.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ChongzhiBean;
import com.torlenor.wyk88.model.bean.LoginBean;
import com.torlenor.wyk88.model.bean.RowsBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CleanableEditText;
import com.torlenor.wyk88.widget.CustomDialog;

import java.util.HashMap;

import okhttp3.Call;

public class ChongZhiActivity extends BaseActivity {
    private CleanableEditText kahao,kahaopwd;
    /**
     * Read from the zhanghu extra, defaulting to 0 when it is absent. 0 and non-zero pick
     * different destinations after back or a successful recharge.
     */
    private int accountType;
    /**
     * Stays null unless the info extra is present. It is only passed on to BuyActivity.
     */
    private RowsBean rowsBEan;

    @Override
    public void intView() {
        // The launching intent must carry an extras bundle, because getExtras() is dereferenced
        // before the info lookup.
        if(getIntent().getExtras().getSerializable("info")!=null){
            rowsBEan= (RowsBean) getIntent().getExtras().getSerializable("info");
        }
        LinearLayout llmyk = (LinearLayout) findViewById(R.id.ll_chongzhi);
        Button chongzhi = (Button) findViewById(R.id.chongzhi);
        kahao=(CleanableEditText) findViewById(R.id.et_kahao);
        kahaopwd=(CleanableEditText) findViewById(R.id.et_kahaopwd);
        // 头部布局
        llmyk.addView(tittleview, 0);
        tv_center.setText("学习卡充值");
        accountType=getIntent().getIntExtra("zhanghu",0);
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are captured as finals when the button is tapped, so the login
                // callback can still pass them to chongzhi after the asynchronous re-login.
                final String kh=kahao.getText().toString();
                final String khpwd=kahaopwd.getText().toString();
                // A null CallResult, or a null or empty username, triggers the re-login path. This
                // lets chongzhi read CallResult.appkey and username afterwards.
                if (MyApplication.CallResult==null||MyApplication.CallResult.username==null||MyApplication.CallResult.username.equals("")){
                    // Missing keys default to "". If either the saved phone or the saved password
                    // is empty, the tap does nothing: no request is sent and no message is shown.
                    SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
                    String phone = sharedPreferences.getString("phone", "");
                    String password = sharedPreferences.getString("pwd", "");
                    String udid = Utils.getUDID(ChongZhiActivity.this);
                    if (!phone.equals("") && !password.equals("")) {
                        OkGoUtils.getInstance(ChongZhiActivity.this).doLogin(password, phone, udid, new OkGoUtils.HttpEngineListener() {
                            @Override
                            public boolean onSuccess(String t, HashMap<String, Object> map) {
                                LoginBean loginBean = JsonUtil.parseJsonToBean(t.toString(), LoginBean.class);
                                if (loginBean.result == 0) {
                                    // The login's data object becomes the session, and the appkey
                                    // from the top level of the response is copied into it,
                                    // because chongzhi reads both appkey and username from
                                    // CallResult.
                                    MyApplication.CallResult = loginBean.data;
                                    MyApplication.CallResult.appkey = loginBean.appkey;
                    chongzhi(kh,khpwd);
                                } else {
                                    ToastUtil.show(ChongZhiActivity.this, "登录失败，请重新登录");
                                }


                    return false;
                }

                            @Override
                            public void onErroe(Call call, Exception exception) {
                                ToastUtil.show(ChongZhiActivity.this, "网络请求失败，请稍后重试");
                            }
                        });
                    }
                }else{
                    chongzhi(kh,khpwd);
                }

            }

        });
        // Mirrors the hardware back handling in onKeyDown, so the on-screen arrow and the back key
        // lead to the same place with the same transition.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (accountType==0){
                    intent=new Intent(ChongZhiActivity.this,MyK.class);
                }else{
                    intent=new Intent(ChongZhiActivity.this,BuyActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("info",rowsBEan);
                    intent.putExtras(bundle);
                }

                startActivity(intent);
                // The custom transition is set right after startActivity so it applies to this
                // switch. finish() then removes this screen from the stack.
                overridePendingTransition(R.anim.in2,R.anim.out2);
                finish();
            }
        });
    }
    void chongzhi(String kh,final String khpwd){
        // CallResult must be non-null, with appkey and username set, before this runs; the button
        // listener ensures that by logging in first when needed. kh is not final because it is
        // only used here, while khpwd is final.
        OkGoUtils.getInstance().recordcard(MyApplication.CallResult.appkey, kh, khpwd, MyApplication.CallResult.username, new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String json, HashMap<String, Object> extra) {
                ChongzhiBean chongzhiBean = JsonUtil.parseJsonToBean(json, ChongzhiBean.class);
                // A zero result opens a dialog with two exits. Any other result only shows the
                // server's message and keeps the form.
                if (chongzhiBean.result==0){

                    CustomDialog.Builder builder = new CustomDialog.Builder(ChongZhiActivity.this);
                    builder.setMessage("充值成功");
                    builder.setTitle("提示");
                    // The return button always goes to MyK, whatever accountType is, and closes
                    // this screen.
                    builder.setPositiveButton("返回",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    Intent intent=new Intent(ChongZhiActivity.this,MyK.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    // The buy button follows accountType: 0 opens MainActivity with the number
                    // extra set to 0, and any other value reopens BuyActivity with the stored
                    // RowsBean.
                    builder.setNegativeButton("去购买",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    Intent intent;
                                    if (accountType==0){
                                        intent=new Intent(ChongZhiActivity.this,MainActivity.class);
                                        intent.putExtra("number",0);
                                    }else{
                                        intent=new Intent(ChongZhiActivity.this,BuyActivity.class);
                                        Bundle bundle=new Bundle();
                                        bundle.putSerializable("info",rowsBEan);
                                        intent.putExtras(bundle);
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });

                    builder.create().show();
                }else{
                    ToastUtil.show(ChongZhiActivity.this,chongzhiBean.message);
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                ToastUtil.show(ChongZhiActivity.this, "网络请求失败，请稍后重试");
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event of a press is handled. Auto-repeat events from a held key have
        // a repeat count of 1 or more and fall through to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            Intent intent;
            if (accountType==0){
                intent=new Intent(ChongZhiActivity.this,MyK.class);
            }else{
                intent=new Intent(ChongZhiActivity.this,BuyActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("info",rowsBEan);
                intent.putExtras(bundle);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.in2 , R.anim.out2);
            finish();
            // Returning true consumes the key, so the default back behaviour does not also finish
            // the activity or replay the transition.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

        @Override
    protected int getLayoutResId() {
        return R.layout.activity_chongzhi;
    }
}
