/*
 * Shows the checkout for one package taken from the intent and turns the user's choices into a
 * server order paid by Alipay, by WeChat, or by K-coins alone. intView reads the package, computes
 * the discounted price and wires the controls. initData then fetches the chosen coupon and, for
 * shipped packages, the freight; each reply calls refresh, which derives total, coin and balance
 * from the shared money fields. pay reads those fields to pick a pay type and an order request:
 * Alipay runs on a worker thread and reports through mHandler, WeChat is handed to the WeChat app
 * by wxPay, and a K-coin-only order goes straight to showResult, which opens PayResultActivity and
 * closes this screen.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.DiscountBean;
import com.torlenor.wyk88.model.bean.GetFreightBean;
import com.torlenor.wyk88.model.bean.GetMyAddressBean;
import com.torlenor.wyk88.model.bean.PayBean;
import com.torlenor.wyk88.model.bean.PayBean2;
import com.torlenor.wyk88.model.bean.PayResultBean;
import com.torlenor.wyk88.model.bean.PayResultBeanali;
import com.torlenor.wyk88.model.bean.RowsBean;
import com.torlenor.wyk88.model.bean.WxPayBean;
import com.torlenor.wyk88.pay.PayResult;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * Checkout of a package (extras "info" RowsBean, "discountid" chosen coupon): price, coupon,
 * address for shipped packages, K-coins and the pay way. The order is created on the server
 * (GetPayInfo / WxPay) and paid with Alipay or WeChat; a zero balance is paid with K-coins.
 */
public class BuyActivity extends BaseActivity {

    /**
     * Request code for MyAddressActivity; onActivityResult reads a returned address only when it
     * comes back with this code.
     */
    private static final int REQUEST_ADDRESS = 1;
    /**
     * Message.what used for Alipay results posted to mHandler; messages with any other what are
     * ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * WeChat app id, used both to register with the SDK and as the appid inside the signed
     * request.
     */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String WX_PARTNER_ID = "WX_PARTNER_ID_PLACEHOLDER";
    /**
     * Appended last by createSign and mixed into the MD5; it never goes into the request itself.
     */
    private static final String WX_API_KEY = "WX_API_KEY_PLACEHOLDER";

    private RowsBean rowsBean;
    private String discountid;
    /**
     * Money in yuan except gold and coin: personal is the list price, price the discounted price,
     * couponMoney and freight come from initData, gold is the user's K-coin count, and total, coin
     * (K-coins used) and balance are recomputed together by refresh.
     */
    private double personal, price, couponMoney, freight, gold, total, coin, balance;
    /**
     * Stays 0 until an address is picked, and pay refuses a shipped package while it is 0.
     */
    private int addressId;
    /**
     * tradeno is set only from an Alipay order reply; paytypeName is set by pay and shown on the
     * result screen.
     */
    private String tradeno, paytypeName;
    private TextView tvTotal, tvAddress, tvCoupon;
    private CheckBox cbKb;
    private RadioGroup rgPayway;

    /**
     * Created with the activity on the main thread, so Alipay results posted from the worker
     * thread are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            // The raw string returned by PayTask.pay is parsed here.
            PayResult payResult = new PayResult((String) msg.obj);
            // Only status "9000" goes on to the result screen; any other status shows a toast and
            // leaves the checkout open for another try.
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                PayResultBeanali ali = JsonUtil.parseJsonToBean(payResult.getResult(), PayResultBeanali.class);
                // A success body that fails to parse still reaches showResult, as null, and
                // showResult then builds an empty bean.
                showResult(ali == null ? null : ali.alipay_trade_app_pay_response);
            } else {
                ToastUtil.show(BuyActivity.this, "支付未完成");
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.ui_activity_buy;
    }

    @Override
    public void intView() {
        ((LinearLayout) findViewById(R.id.ui_ll_buy)).addView(tittleview, 0);
        tv_center.setText("确认订单");
        rowsBean = (RowsBean) getIntent().getExtras().getSerializable("info");
        // May be null or empty, meaning no coupon; initData skips the coupon lookup and pay sends
        // an empty coupon id.
        discountid = getIntent().getStringExtra("discountid");
        tvTotal = (TextView) findViewById(R.id.ui_tv_total);
        tvAddress = (TextView) findViewById(R.id.ui_tv_address);
        tvCoupon = (TextView) findViewById(R.id.ui_tv_coupon);
        cbKb = (CheckBox) findViewById(R.id.ui_cb_kb);
        rgPayway = (RadioGroup) findViewById(R.id.ui_rg_payway);
        if (!Utils.isEmpty(rowsBean.imgurl)) {
            Picasso.with(this).load(rowsBean.imgurl).into((ImageView) findViewById(R.id.ui_iv_buy));
        }
        ((TextView) findViewById(R.id.ui_tv_buyname)).setText(rowsBean.name);
        // discountlimit is in tenths ("折"), as on the course detail screen
        personal = rowsBean.personalprice == null ? 0 : rowsBean.personalprice;
        // With personalprice 200 and a factor of 0.8, price is 160.0.
        price = round(personal * Utils.div(rowsBean.discountlimit, 10, 2));
        ((TextView) findViewById(R.id.ui_tv_buyprice)).setText("¥" + price);
        try {
            // Going through String.valueOf accepts whatever type gold has; anything that does not
            // parse as a number leaves gold at 0.
            gold = Double.valueOf(String.valueOf(MyApplication.CallResult.gold));
        } catch (Exception e) {
            gold = 0;
        }
        ((TextView) findViewById(R.id.ui_tv_kb)).setText("可用K币：" + gold);
        // Packages flagged online-payment-only hide the K-coin row, so the user cannot tick it.
        if (rowsBean.onlyonlinepayment == 1) {
            findViewById(R.id.ui_row_kb).setVisibility(View.GONE);
        }
        // Only shipped packages show the address row; they also need an address in pay and get
        // freight in initData.
        if (rowsBean.needdistribution == 1) {
            findViewById(R.id.ui_row_address).setVisibility(View.VISIBLE);
            findViewById(R.id.ui_row_address).setOnClickListener(this);
        }
        findViewById(R.id.ui_row_coupon).setOnClickListener(this);
        findViewById(R.id.ui_tv_lingqu).setOnClickListener(this);
        findViewById(R.id.ui_tv_chongzhi).setOnClickListener(this);
        findViewById(R.id.ui_btn_pay).setOnClickListener(this);
        cbKb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refresh();
            }
        });
        // First total without coupon or freight; the replies in initData call refresh again.
        refresh();
    }

    @Override
    protected void initData() {
        // The two lookups run independently and may answer in either order, because refresh only
        // reads the fields each one sets.
        if (!Utils.isEmpty(discountid)) {
            OkGoUtils.getInstance().getdiscountlist(MyApplication.CallResult.appkey, MyApplication.CallResult.username, new OkGoUtils.HttpEngineListener() {
                @Override
                public boolean onSuccess(String result, HashMap<String, Object> map) {
                    DiscountBean bean = JsonUtil.parseJsonToBean(result, DiscountBean.class);
                    if (bean != null && bean.result == 0 && bean.data != null) {
                        for (DiscountBean.DetailBean d : bean.data) {
                            // Compared as strings because discountid arrives as an intent string.
                            if (discountid.equals(d.id + "")) {
                                // Worked: on price 160 a discount coupon with money 9 gives
                                // couponMoney 160 − 144 = 16, and a cash coupon with money 20
                                // gives 20.
                                double money = Double.valueOf(d.money);
                                // a discount coupon is in tenths of the price, the others take money off
                                couponMoney = "打折券".equals(d.type) ? round(price - price * money / 10) : money;
                                tvCoupon.setText(d.name + ("打折券".equals(d.type) ? "（" + d.money + "折）" : "（-¥" + d.money + "）"));
                                refresh();
                            }
                        }
                    }
                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {
                }
            });
        }
        if (rowsBean.needdistribution == 1) {
            OkGoUtils.getInstance().getFreight(rowsBean.id + "", new OkGoUtils.HttpEngineListener() {
                @Override
                public boolean onSuccess(String result, HashMap<String, Object> map) {
                    GetFreightBean bean = JsonUtil.parseJsonToBean(result, GetFreightBean.class);
                    if (bean != null && bean.result == 0 && bean.data != null) {
                        // Only a reply with result 0 and data sets freight and shows its row;
                        // otherwise freight stays 0.
                        freight = bean.data.freight;
                        findViewById(R.id.ui_row_freight).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.ui_tv_freight)).setText("¥" + freight + (Utils.isEmpty(bean.data.explain) ? "" : "（" + bean.data.explain + "）"));
                        refresh();
                    }
                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {
                }
            });
        }
    }

    /**
     * Rounds half up to two decimals; since new BigDecimal(double) takes the exact binary value,
     * 2.675, which is stored slightly below, rounds to 2.67.
     */
    private static double round(double d) {
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 100 K币 are ¥1, as on the order detail screen
    private void refresh() {
        // The coupon cannot push the price below zero, but freight is always added: price 160,
        // coupon 20 and freight 10 give total 150.
        total = round(Math.max(0, price - couponMoney) + freight);
        // Whole K-coins applied, at most the owned count rounded down and at most the total in
        // cents at 100 K-coins per yuan: gold 5000.5 and total 150 give min(5000, 15000) = 5000.
        coin = cbKb.isChecked() ? Math.min(Math.floor(gold), Math.round(total * 100)) : 0;
        // Continuing, balance is 150 − 50 = 100.0; when the coins cover everything, balance is 0
        // and pay treats the order as K-coins only.
        balance = round(total - coin / 100);
        // The cast drops the ".0" that the double would otherwise print.
        tvTotal.setText("实付：¥" + balance + (coin > 0 ? "（K币抵扣" + (long) coin + "）" : ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_row_address:
                MyAddressActivity.launchActivity(this, REQUEST_ADDRESS);
                break;
            case R.id.ui_row_coupon:
                // KeYongYouhuiQuan comes back by starting a new checkout with the chosen coupon
                Intent coupon = new Intent(this, KeYongYouhuiQuan.class);
                coupon.putExtra("info", rowsBean);
                coupon.putExtra("discountid", discountid);
                startActivity(coupon);
                // This checkout closes; the coupon choice arrives in a new instance rather than as
                // an activity result.
                finish();
                break;
            case R.id.ui_tv_lingqu:
                startActivity(new Intent(this, LingQuYouhuiQuan.class));
                break;
            case R.id.ui_tv_chongzhi:
                Intent recharge = new Intent(this, ChongZhiActivity.class);
                recharge.putExtra("info", rowsBean);
                recharge.putExtra("zhanghu", 1);
                startActivity(recharge);
                finish();
                break;
            case R.id.ui_btn_pay:
                pay();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data keeps the previous address.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            GetMyAddressBean.AddressBean a = (GetMyAddressBean.AddressBean) data.getSerializableExtra("data");
            addressId = a.id;
            tvAddress.setText(a.truename + " " + a.mobile + "\n" + a.province + a.city + a.arear + a.address);
        }
    }

    private void pay() {
        // Precondition for shipped packages: an address must have been picked.
        if (rowsBean.needdistribution == 1 && addressId == 0) {
            ToastUtil.show(this, "请选择收货地址");
            return;
        }
        boolean wx = rgPayway.getCheckedRadioButtonId() == R.id.ui_rb_wx;
        final String paytype;
        // Checked first, so when K-coins cover the whole total the selected pay way is ignored and
        // the pay type is 2.
        if (balance <= 0) {
            paytype = "2";
            paytypeName = "K币";
        } else if (wx) {
            // WeChat is 4, or 5 when K-coins are also used; Alipay below is 1, or 3 with K-coins.
            paytype = coin > 0 ? "5" : "4";
            paytypeName = coin > 0 ? "微信支付+K币" : "微信支付";
        } else {
            paytype = coin > 0 ? "3" : "1";
            paytypeName = coin > 0 ? "支付宝+K币" : "支付宝";
        }
        String useCoupon = discountid == null ? "" : discountid;
        // the order keeps the undiscounted price; its discount money is the activity's and the coupon's together
        String discountMoney = round(personal - price + Math.min(couponMoney, price)) + "";
        // Worked: personal 200, price 160 and coupon 20 give discountMoney 40 + 20 = 60 and
        // totalprice 200; a coupon larger than the price counts only up to the price.
        String totalprice = round(personal) + "";
        // WeChat orders go through getOrderParameterW with the balance in fen (100.0 becomes
        // "10000"); the request below sends it in yuan. coin is a double, so it goes out as e.g.
        // "5000.0".
        if (wx && balance > 0) {
            OkGoUtils.getInstance().getOrderParameterW(MyApplication.CallResult.appkey, useCoupon, discountMoney, coin + "",
                    MyApplication.CallResult.email, rowsBean.id + "", rowsBean.name, paytype, MyApplication.CallResult.phone,
                    Math.round(balance * 100) + "", "", totalprice, "", MyApplication.CallResult.id + "",
                    MyApplication.CallResult.username, addressId, new OkGoUtils.HttpEngineListener() {
                        @Override
                        public boolean onSuccess(String result, HashMap<String, Object> map) {
                            WxPayBean bean = JsonUtil.parseJsonToBean(result, WxPayBean.class);
                            // A reply with result 0 passes its prepay data to wxPay; a failed
                            // reply shows the server message, and an unparsable one does nothing.
                            if (bean != null && bean.result == 0) {
                                wxPay(bean.data);
                            } else if (bean != null) {
                                ToastUtil.show(BuyActivity.this, bean.message);
                            }
                            return false;
                        }

                        @Override
                        public void onErroe(Call call, Exception e) {
                        }
                    });
            // Ends here so the Alipay or K-coin request below is not sent as well.
            return;
        }
        OkGoUtils.getInstance(this).getOrderParameter(MyApplication.CallResult.appkey, useCoupon, discountMoney, coin + "",
                MyApplication.CallResult.email, rowsBean.id + "", rowsBean.name, paytype, MyApplication.CallResult.phone,
                balance + "", "", totalprice, "", MyApplication.CallResult.id + "", MyApplication.CallResult.username,
                addressId, new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String result, HashMap<String, Object> map) {
                        // K-coin-only orders are settled by the server: its reply already holds
                        // the result bean, so no payment SDK runs.
                        if (paytype.equals("2")) {
                            PayBean2 bean = JsonUtil.parseJsonToBean(result, PayBean2.class);
                            if (bean != null && bean.result == 0) {
                                showResult(bean.data);
                            } else if (bean != null) {
                                ToastUtil.show(BuyActivity.this, bean.message);
                            }
                            return false;
                        }
                        PayBean bean = JsonUtil.parseJsonToBean(result, PayBean.class);
                        if (bean != null && bean.result == 0) {
                            // Kept so that showResult puts this order number over whatever the
                            // Alipay result carries.
                            tradeno = bean.data.trade_no;
                            final String sign = bean.data.signstr;
                            // Alipay must be called off the main thread
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = new PayTask(BuyActivity.this).pay(sign, true);
                                    // The outcome returns to the main thread through mHandler.
                                    mHandler.sendMessage(msg);
                                }
                            }).start();
                        } else if (bean != null) {
                            ToastUtil.show(BuyActivity.this, bean.message);
                        }
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {
                    }
                });
    }

    /**
     * The server supplies the prepay id and nonce; this method builds and signs the app-side
     * request, then hands it to the WeChat app. The outcome arrives in another activity, so this
     * screen is not finished here.
     */
    private void wxPay(WxPayBean.DataBean data) {
        if (!Utils.isWeixinAvilible(this)) {
            ToastUtil.show(this, "亲，您还没有安装微信");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = WX_PARTNER_ID;
        req.prepayId = data.prepay_id;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.nonce_str;
        // Seconds since the epoch, and the same string goes into the signature.
        req.timeStamp = (System.currentTimeMillis() / 1000) + "";
        // The TreeMap keeps the keys sorted, as createSign needs; the keys are the lower-case
        // names that are signed, not the PayReq field names.
        SortedMap<String, Object> params = new TreeMap<String, Object>();
        params.put("appid", req.appId);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("package", req.packageValue);
        params.put("noncestr", req.nonceStr);
        params.put("timestamp", req.timeStamp);
        req.sign = createSign(params);
        // WXPayEntryActivity builds the result screen from these
        SharedPreferences sp = getSharedPreferences("order", Context.MODE_PRIVATE);
        // commit writes synchronously, so these values are stored before sendReq leaves the app.
        sp.edit().putString("name_product", data.name_product).putString("timestamp1", data.timestamp1)
                .putString("trade_no", data.trade_no).putString("style_pay", paytypeName)
                .putString("useyouhui", discountid == null ? "" : discountid).commit();
        api.sendReq(req);
    }

    /**
     * Fills in the fields this screen knows, namely product name, Alipay trade number if set, pay
     * way name and coupon id, over whatever the server or Alipay returned, then opens the result
     * screen and closes the checkout.
     */
    private void showResult(PayResultBean bean) {
        if (bean == null) {
            bean = new PayResultBean();
        }
        bean.name_product = rowsBean.name;
        // tradeno is null on the K-coin-only path, so the server's own trade_no stays.
        if (tradeno != null) {
            bean.trade_no = tradeno;
        }
        bean.style_pay = paytypeName;
        bean.useyouhui = discountid == null ? "" : discountid;
        Intent intent = new Intent(this, PayResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payResultBean", bean);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * WeChat pay signature: the non-empty parameters as k=v& in key order, then key=API key, MD5,
     * upper case.
     */
    public static String createSign(SortedMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            // Empty values and any sign or key entry are skipped, so a map that already holds them
            // gives the same signature.
            if (v != null && !"".equals(v) && !"sign".equals(e.getKey()) && !"key".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(v).append('&');
            }
        }
        // The key always comes last, after the trailing &, as in a=1&b=2&key= followed by the API
        // key.
        sb.append("key=").append(WX_API_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to the unsigned byte and %02X give two upper-case hex digits per byte,
                // 32 for an MD5 digest.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any digest or encoding failure yields an empty sign.
            return "";
        }
    }
}
