/*
 * Loads one order's details from the server and fills the order-detail screen with them. The order
 * passed in the launching Intent supplies the request keys (order number and course id) and
 * several shown fields: name, time, total, pay type, paid state, image and shipping. The server
 * reply supplies the price, discount, coin and promotion data. All views are looked up in intView,
 * and initData then sends the request. Views are filled only inside the success callback, and only
 * when the reply parses, has result 0 and holds at least one order entry. Otherwise they keep
 * their layout defaults.
 */
package com.torlenor.wyk88.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.MyOrderBean;
import com.torlenor.wyk88.model.bean.OrderDeBean;
import com.torlenor.wyk88.ui.adapter.MuluAdapter;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.MyRecycleView;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity {
    private ImageView iv;
    private MuluAdapter muluAdapter;
    private TextView timeorderd;
    private TextView zongehou1;
    private TextView yhqorderyou;
    private TextView money;
    private TextView yifukuan1;
    private TextView paystyleorderd;
    private TextView ddhorderd;
    private TextView korder;
    private TextView moneyorderd;
    private TextView title;
    private TextView classcount;
    private MyRecycleView mulu;
    private OrderDeBean.DataBean dataBean;
    private MyOrderBean.DataBean orderdata;
    private RelativeLayout buycuxiao;
    private TextView tvactivity;
    private ImageView ivactivity;
    private TextView yuanjia;
    private LinearLayout ll_post;
    private TextView tv_yunfei;
    private TextView tv_post;
    private TextView tv_post_cost;
    private String paytype;
    private LinearLayout lldetail;
    private double discountlimit;

    @Override
    public void intView() {
        lldetail = (LinearLayout) findViewById(R.id.ll_orderde);
        // The shared title view is inserted at index 0 so it sits above the page content.
        lldetail.addView(tittleview, 0);
        tv_center.setText("订单详情");
        mulu = (MyRecycleView) findViewById(R.id.recy_mulu);
        classcount = (TextView) findViewById(R.id.classcout_class);
        title = (TextView) findViewById(R.id.tittle_class);
        iv = (ImageView) findViewById(R.id.iv_class);
        ll_post = (LinearLayout) findViewById(R.id.ll_post);
        money = (TextView) findViewById(R.id.money_class);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_post_cost = (TextView) findViewById(R.id.tv_post_cost);
        tvactivity = (TextView) findViewById(R.id.tv_activity);
        ivactivity = (ImageView) findViewById(R.id.iv_activity);
        yuanjia = (TextView) findViewById(R.id.yuanjia);
        tv_post = (TextView) findViewById(R.id.tv_post);
        ddhorderd = (TextView) findViewById(R.id.ddh_orderd);
        timeorderd = (TextView) findViewById(R.id.time_orderd);
        paystyleorderd = (TextView) findViewById(R.id.paystyle_orderd);
        zongehou1 = (TextView) findViewById(R.id.zongehou);
        buycuxiao = (RelativeLayout) findViewById(R.id.rl_cuxiao);
        yhqorderyou = (TextView) findViewById(R.id.yhq_orderyou);
        korder = (TextView) findViewById(R.id.k_order);
        moneyorderd = (TextView) findViewById(R.id.money_orderd);
        yifukuan1 = (TextView) findViewById(R.id.yifukuan);
    }

    @Override
    protected void initData() {
        // The launching Intent must carry a serializable MyOrderBean.DataBean under "orderdata";
        // it is read before the request because its order number and course id form the request.
        Bundle bundle = getIntent().getExtras();
        orderdata = (MyOrderBean.DataBean) bundle.getSerializable("orderdata");
        // The ids are concatenated with an empty string to turn them into text before the request
        // is sent.
        OkGoUtils.getInstance().getmyorderdetail(MyApplication.CallResult.appkey, "" + orderdata.ordernumber, "" + orderdata.courseid, new OkGoUtils.HttpEngineListener() {

            @Override
            public boolean onSuccess(String result, HashMap<String, Object> returnParams) {
                // A reply that cannot be parsed yields null, shows the busy toast and stops here.
                OrderDeBean orderDeBean = JsonUtil.parseJsonToBean(result, OrderDeBean.class);
                if (orderDeBean == null) {
                    ToastUtil.show(OrderDetailActivity.this, "服务器繁忙，请稍后再试");
                    return false;
                }
                // Only result 0 counts as success; any other result, or an empty or null order
                // list, leaves the screen unfilled.
                if (orderDeBean.result == 0) {
                    if (orderDeBean.data.orderlist != null && !orderDeBean.data.orderlist.isEmpty()) {
                        // Only the first order entry is shown even if the list holds more.
                        dataBean = orderDeBean.data.orderlist.get(0);
                        if (orderDeBean.data.discountlist.size() > 0) {
                            // The first discount's limit is passed through Utils.div and used as
                            // the price multiplier below; with no discount the multiplier is 1.0,
                            // so the price stays unchanged.
                            discountlimit = Utils.div(orderDeBean.data.discountlist.get(0).discountlimit, 10.0, 2);
                        } else {
                            discountlimit = 1.0;
                        }
                        if (orderDeBean.data.discountlist.size() > 0) {

                            buycuxiao.setVisibility(View.VISIBLE);
                            String limit = "";
                            // A positive limit is shown as the limit with a discount suffix; zero
                            // or a negative limit shows the free label.
                            if (orderDeBean.data.discountlist.get(0).limit > 0) {
                                limit = orderDeBean.data.discountlist.get(0).limit + "折";
                            } else {
                                limit = "免费";
                            }
                            String typename = orderDeBean.data.discountlist.get(0).activitiesName + "," + orderDeBean.data.discountlist.get(0).startTime;
                            // The name and start time are joined with a comma, then cut to their
                            // first 13 characters.
                            typename = typename.substring(0, 13);
                            // The activity type and limit are coloured green, and the shortened
                            // name is followed by an ellipsis.
                            String s = "<font color='#38c860'>" + orderDeBean.data.discountlist.get(0).activitiesType + ":" + limit + "</font>(" +
                                    "<font style = 'overflow: hidden;\n" +
                                    "text-overflow:ellipsis;\n" +
                                    "white-space: nowrap;" +
                                    "width:10em;" +
                                    "display:block;'" +
                                    ">" +
                                    typename +
                                    "</font>...";

                            tvactivity.setText(Html.fromHtml(s));
                            // The promotion icon is picked by the type string: each of the two
                            // known types has its own icon, and any other type gets the third
                            // icon.
                            if (orderDeBean.data.discountlist.get(0).activitiesType.equals("限时折扣")) {
                                Picasso.with(OrderDetailActivity.this).load(R.drawable.xianshi_icon).placeholder(R.drawable.kong_zw).into(ivactivity);
                            } else if (orderDeBean.data.discountlist.get(0).activitiesType.equals("限时免费")) {
                                Picasso.with(OrderDetailActivity.this).load(R.drawable.free_icon).placeholder(R.drawable.kong_zw).into(ivactivity);

                            } else {
                                Picasso.with(OrderDetailActivity.this).load(R.drawable.quanzhan_icon).placeholder(R.drawable.kong_zw).into(ivactivity);
                            }
                        }
                        // The shown price is totalprice times the multiplier. For example, 100
                        // with a multiplier of 0.8 prints "¥80.0".
                        money.setText("¥" + (dataBean.totalprice * discountlimit) + "");
                        yuanjia.setText("¥" + dataBean.totalprice + "");
                        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        // With no discount the struck-through original price would only repeat the
                        // shown price, so it is hidden.
                        if (discountlimit == 1) {
                            yuanjia.setVisibility(View.GONE);
                        }
                        title.setText(orderdata.coursename);
                        classcount.setText(dataBean.coursecount);
                        ddhorderd.setText(orderdata.ordernumber);
                        timeorderd.setText(orderdata.inittime);
                        zongehou1.setText("¥" + orderdata.totalprice);
                        // The discount is rounded half-up to two decimals. For example, 3.456
                        // becomes 3.46, and that rounded value is shown and also subtracted below.
                        BigDecimal bg = new BigDecimal(dataBean.discountmoney).setScale(2, BigDecimal.ROUND_HALF_UP);
                        double f1 = bg.doubleValue();
                        yhqorderyou.setText("-¥" + f1);
                        // Coins are shown as a whole number, truncated toward zero; zero or a
                        // negative count shows "0".
                        if (dataBean.virtualcoin > 0) {
                            korder.setText((new Double(dataBean.virtualcoin).intValue()) + "");
                        } else {
                            korder.setText("0");
                        }
                        // The amount paid is the total minus the rounded discount minus the coins
                        // divided by 100. For example, 100 − 10.5 − 250/100 = 87.0, which is
                        // rounded half-up to two places.
                        Double moneystyle = dataBean.totalprice - Double.valueOf(f1) - (dataBean.virtualcoin / 100.0);
                        bg = new BigDecimal(moneystyle.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
                        f1 = bg.doubleValue();
                        moneyorderd.setText("¥" + f1);

                        // Pay type codes "1" to "4" each map to their own label; any other code
                        // falls to the last, combined label.
                        if (orderdata.paytypecode.equals("1")) {
                            paytype = "支付宝";
                        } else if (orderdata.paytypecode.equals("2")) {
                            paytype = "K币";
                        } else if (orderdata.paytypecode.equals("3")) {
                            paytype = "支付宝+K币";
                        } else if (orderdata.paytypecode.equals("4")) {
                            paytype = "微信";
                        } else {
                            paytype = "微信+K币";
                        }
                        // A non-empty usecoupon adds the coupon suffix to the pay type.
                        if (!dataBean.usecoupon.equals("")) {
                            paystyleorderd.setText(paytype + "+优惠券");
                        } else {
                            paystyleorderd.setText(paytype);
                        }
                        String shifu = "";
                        // ispay 0 means unpaid and 1 means paid; any other value shows the third,
                        // expired label.
                        if (orderdata.ispay == 0) {
                            shifu = "（未支付）";
                        } else if (orderdata.ispay == 1) {
                            shifu = "（已支付）";
                        } else {

                            shifu = "（已失效）";
                        }
                        yifukuan1.setText(shifu);
                        // A non-zero timeday shows the validity in days; otherwise timeamount is
                        // shown as sent.
                        if (dataBean.timeday != 0) {
                            classcount.setText("课程数：" + dataBean.coursecount + "              有效期：" + dataBean.timeday + "天");
                        } else {
                            classcount.setText("课程数: " + dataBean.coursecount + "       有效期：" + dataBean.timeamount);
                        }
                        // The image is loaded only when a non-empty URL is present; otherwise the
                        // view keeps its layout image.
                        if (orderdata.packageimg != null && !orderdata.packageimg.equals("")) {
                            Picasso.with(OrderDetailActivity.this).load(orderdata.packageimg)
                                    .placeholder(R.drawable.kong_zw).into(iv);
                        }
                        // Only needdistribution 1 shows the shipping row with logistics status and
                        // cost; any other value hides all three shipping views.
                        if (orderdata.needdistribution == 1) {
                            ll_post.setVisibility(View.VISIBLE);
                            tv_post.setText(orderdata.logistics_status);
                            tv_yunfei.setVisibility(View.VISIBLE);
                            tv_post_cost.setText("¥" + dataBean.logistics_money);
                            tv_post_cost.setVisibility(View.VISIBLE);
                        } else {
                            ll_post.setVisibility(View.GONE);
                            tv_yunfei.setVisibility(View.GONE);
                            tv_post_cost.setVisibility(View.GONE);
                        }
                    }
                }
                return false;
            }

            @Override
            public void onErroe(Call arg0, Exception arg1) {
                ToastUtil.show(OrderDetailActivity.this, "服务器繁忙，请稍后再试");
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_orderdetail;
    }
}
