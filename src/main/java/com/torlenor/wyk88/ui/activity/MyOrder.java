/*
 * Shows the user's orders in a vertical RecyclerView, or an empty-state container with a button
 * that leads to MainActivity. intView, called through BaseActivity, sets up the header, the layout
 * manager and 1dp spacing between items. initData then requests the orders and installs the
 * adapter on result 0. The no-data message is turned into an empty list, so the same adapter and
 * visibility logic handle both cases.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.MyOrderBean;
import com.torlenor.wyk88.ui.adapter.OrderAdapter;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MyOrder extends BaseActivity {
    private RecyclerView rv_order;
    private FrameLayout fl_order;
    /**
     * Orders from the last successful response; each load replaces it rather than appending.
     */
    private List<MyOrderBean.DataBean> list;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    public void intView() {
        MyApplication.getInstance().addActivity(this);
        LinearLayout ll_order = (LinearLayout) findViewById(R.id.ll_order);
        rv_order = (RecyclerView) findViewById(R.id.rv_order);
        fl_order = (FrameLayout) findViewById(R.id.fl_order);
        ll_order.addView(tittleview, 0);
        tv_center.setText("我的订单");
        // view1 is part of BaseActivity's header and is hidden on this screen.
        view1.setVisibility(View.GONE);
        rv_order.setLayoutManager(new LinearLayoutManager(this));
        // Converts 1dp to pixels for the screen density, for example 3px at density 3.0, and uses
        // it as the item spacing.
        int width = DensityUtils.dp2px(this, 1.0F);
        rv_order.addItemDecoration(new SpacesItemDecoration(width));
        findViewById(R.id.godinggou_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity with "number" 0 without finishing, so this screen stays on
                // the back stack.
                Intent intent = new Intent(MyOrder.this, MainActivity.class);
                intent.putExtra("number", 0);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void initData() {
        OkGoUtils.getInstance().getmyorder(MyApplication.CallResult.appkey, "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String s, HashMap<String, Object> headers) {
                MyOrderBean orderBean = JsonUtil.parseJsonToBean(s.toString(), MyOrderBean.class);
                // On a non-zero result or a failed request nothing changes: no adapter is set and
                // both views keep their layout visibility.
                if (orderBean.result == 0) {
                    if (orderBean.message.equals("暂无数据")) {
                        list = new ArrayList<>();
                    } else {
                        list = orderBean.data;
                    }
                    OrderAdapter orderAdapter = new OrderAdapter(list, MyOrder.this);
                    rv_order.setAdapter(orderAdapter);
                    // Exactly one of the list and the empty view is shown; with 0 orders the list
                    // is hidden and fl_order appears.
                    if (list.size() > 0) {
                        fl_order.setVisibility(View.GONE);
                        rv_order.setVisibility(View.VISIBLE);
                    } else {
                        fl_order.setVisibility(View.VISIBLE);
                        rv_order.setVisibility(View.GONE);
                    }

                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

            }
        });

    }


}
