/*
 * Shows the user's K-coin balance, an explanatory text and a recharge button. BaseActivity
 * supplies the layout and header, and this class fills them in through getLayoutResId and intView.
 * The balance is requested asynchronously; on result 0 it is stored in
 * MyApplication.CallResult.gold and shown as a whole number.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.UserInfoBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;

import java.util.HashMap;

import okhttp3.Call;

public class MyK extends BaseActivity {
    private TextView bi;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_myk;
    }

    @Override
    public void intView() {
        LinearLayout ll_k = (LinearLayout) findViewById(R.id.ll_k);
        TextView shuoming = (TextView) findViewById(R.id.shuoming);
        bi = (TextView) findViewById(R.id.knumber);
        // tittleview is BaseActivity's shared header, inserted at index 0 so it sits above the
        // page content.
        ll_k.addView(tittleview, 0);
        shuoming.setText("1、在Android系统可以使用学习卡直接在[示例学堂]充值K币，来购买商品。\n" +
                "2、K币为[示例学堂]虚拟货币，仅限于在此应用及网站内使用，因政策原因，余额不能与IOS系统互通。\n" +
                "3、购买的商品，可在电脑端及IOS系统同步使用。\n" +
                "4、充值后的余额不会过期，但无法提现或转赠他人。\n" +
                "5、充值如果遇到问题，请致电客服：4000000000");
        tv_center.setText("我的K币");
        Button btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
        OkGoUtils.getInstance().getuserinfo(MyApplication.CallResult.appkey, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String s, HashMap<String, Object> headers) {
                UserInfoBean userInfoBean = JsonUtil.parseJsonToBean(s, UserInfoBean.class);
                if (userInfoBean.result == 0) {
                    MyApplication.CallResult.gold = userInfoBean.data.gold;
                    // intValue drops any fraction, so 12.9 would show as 12; on a non-zero result
                    // the field keeps its layout text.
                    bi.setText(new Double((double) MyApplication.CallResult.gold).intValue() + "K币");
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

            }
        });


        btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyK.this, ChongZhiActivity.class);
                intent.putExtra("zhanghu", 0);
                startActivity(intent);
                // Passes zhanghu 0 and finishes this screen, so back from recharge does not return
                // here.
                finish();
            }
        });
    }
}
