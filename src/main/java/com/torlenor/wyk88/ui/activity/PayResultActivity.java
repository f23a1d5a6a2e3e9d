/*
 * Shows the result of a payment from the PayResultBean passed in the launching Intent, and sends
 * the user back to MainActivity from it. The title's back arrow, the "done" text on the right and
 * the hardware back key all open MainActivity with "number" 0 and finish this screen. The study
 * button opens it with "number" 1 and a TaskParamBean holding the product id. intView wires the
 * listeners before initData fills the fields, and the study button needs the bean that initData
 * sets.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.PayResultBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;

public class PayResultActivity extends BaseActivity {

    private TextView dingdanhao;
    private TextView name_product;
    private TextView time_pay;
    private TextView style_pay;
    private PayResultBean payResultBean;

    @Override
    public void intView() {
        MyApplication.getInstance().addActivity(this);
        LinearLayout payresult = (LinearLayout) findViewById(R.id.ll_payresult);
        Button gost = (Button) findViewById(R.id.gostudy_result);
        dingdanhao = (TextView) findViewById(R.id.dingdan_hao);
        name_product = (TextView) findViewById(R.id.name_product);
        time_pay = (TextView) findViewById(R.id.time_pay);
        style_pay = (TextView) findViewById(R.id.style_pay);
        payresult.addView(tittleview, 0);
        tv_center.setText("支付结果");
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);
        gost.setOnClickListener(this);
        // The title's back arrow does not go back a screen; it opens MainActivity with "number" 0
        // and finishes this activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PayResultActivity.this,MainActivity.class);
                intent.putExtra("number",0);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gostudy_result:
                //去学习
                TaskParamBean taskParamBean = new TaskParamBean();
                taskParamBean.cpid=payResultBean.pid;
                Bundle intentTask = new Bundle();
                intentTask.putSerializable("taskParamBean", taskParamBean);
                Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
                intent.putExtras(intentTask);
                intent.putExtra("number",1);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_right:
                //完成
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.putExtra("number",0);
                startActivity(intent1);
                finish();
                break;
        }

    }

    @Override
    protected void initData() {
        // The launching Intent must carry a serializable PayResultBean under "payResultBean".
        Bundle bundle = getIntent().getExtras();
        payResultBean = (PayResultBean) bundle.getSerializable("payResultBean");
        time_pay.setText("支付时间：" + payResultBean.timestamp);
        name_product.setText("商品名称：" + payResultBean.name_product);
        // When a coupon was used, the coupon label is joined with "+" after a non-empty pay style;
        // an empty pay style shows the coupon label alone.
        if (payResultBean.useyouhui != null && !payResultBean.useyouhui.equals("")) {
            if (payResultBean.style_pay.equals("")) {
                style_pay.setText("支付方式：" + payResultBean.style_pay + "优惠券");
            } else {
                style_pay.setText("支付方式：" + payResultBean.style_pay + "+优惠券");
            }
        } else {
            style_pay.setText("支付方式：" + payResultBean.style_pay);
        }
        dingdanhao.setText("订  单  号：" + payResultBean.trade_no);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event counts, so a held back key acts once; returning true consumes
        // it, and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent=new Intent(PayResultActivity.this,MainActivity.class);
            intent.putExtra("number",0);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payresult;
    }
}
