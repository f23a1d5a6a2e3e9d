/*
 * Buys courses from the course centre against the test server and checks prices, the order the
 * server keeps, and what happens after payment. By default the Alipay call answers unpaid. The one
 * test configured with PaidAlipay gets a PayTask that marks the order paid on the server and
 * answers success. checkout goes from a course row through the course detail to BuyActivity.
 * tickCoupon ticks a coupon row in the coupon list. order reads the server's order over HTTP, so
 * the assertions check stored values rather than only what the screen shows.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.MyOrderBean;
import com.torlenor.wyk88.utils.JsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Buying a course: coupon, K-coins, address, Alipay answering unpaid (paid only when a test says so). */
public class BuyTest extends AppTest {

    /** Test-only Alipay that pays: it settles the order on the stand-in server and answers 9000. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        /**
         * Replaces PayTask.pay for tests that list this shadow, so no real Alipay is reached.
         */
        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            // Keeps only the out_trade_no value, as in "a=1&out_trade_no=X&b=2" giving "X". If the
            // key is missing, the whole string comes back unchanged.
            String no = orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1");
            StandInServer.markPaid(no);
            // resultStatus 9000 is Alipay's success status; the test expects the app to read it as
            // paid and open PayResultActivity.
            return "resultStatus={9000};memo={};result={{\"alipay_trade_app_pay_response\":{\"code\":\"10000\","
                    + "\"out_trade_no\":\"" + no + "\",\"timestamp\":\"2026-01-02 10:00:00\"},\"sign_type\":\"RSA2\"}}";
        }
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** From the course centre: the course in row pos, then its checkout. */
    private BuyActivity checkout(int pos) throws Exception {
        ((RecyclerView) view(R.id.rv_class)).findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Lets the click's navigation finish before follow looks for the detail screen.
        settle();
        follow(ClassDetailactivity.class);
        click(R.id.buy_now);
        return follow(BuyActivity.class);
    }

    private void tickCoupon(int row) throws InterruptedException {
        ((ExpandableListView) view(R.id.elkeyongyouhuiquan)).getChildAt(row).findViewById(R.id.check_quan).performClick();
        // Lets the coupon list apply the tick before the next tick or the confirm.
        settle();
    }

    /** The user's latest order of the package, as the server keeps it. */
    private MyOrderBean.DataBean order(int user, int pkg) throws Exception {
        // Asks the server named by the wyk88.server property directly, outside the app, for user
        // and package ids.
        String json = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("wyk88.server")
                + "/getmyorder.aspx?userid=" + user + "&packageid=" + pkg).build()).execute().body().string();
        // Takes the first entry of data as the latest order; an empty list throws.
        return JsonUtil.parseJsonToBean(json, MyOrderBean.class).data.get(0);
    }

    @Test
    public void buyWithCouponByAlipayStaysUnpaid() throws Exception {
        login("test", "123456");
        checkout(1);
        assertEquals("经济法基础冲刺班", text(R.id.ui_tv_buyname));
        // 158.4 is the original 198 at the 8折 discount shown on the course detail.
        assertEquals("¥158.4", text(R.id.ui_tv_buyprice));
        click(R.id.ui_row_coupon);
        follow(KeYongYouhuiQuan.class);
        tickCoupon(1);
        click(R.id.sure);
        follow(BuyActivity.class);
        assertEquals("精品课9折券（9折）", text(R.id.ui_tv_coupon));
        // The 9折 coupon on 158.4 gives 142.56.
        assertEquals("实付：¥142.56", text(R.id.ui_tv_total));

        click(R.id.ui_btn_pay);
        assertEquals("支付未完成", toast());
        assertFalse(current.isFinishing());
        // An unpaid answer leaves the checkout open and starts nothing, yet the order is still
        // stored unpaid with the coupon.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        MyOrderBean.DataBean o = order(1, 12);
        assertEquals(0, o.ispay);
        assertEquals(142.56, o.balance, 0.001);
        assertEquals("YH2", o.usecoupon);
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void paidOrderShowsResultAndUnlocksCourse() throws Exception {
        login("test", "123456");
        checkout(1);
        click(R.id.ui_btn_pay);
        follow(PayResultActivity.class);
        assertEquals("订  单  号：202405201000002", text(R.id.dingdan_hao));
        assertEquals("商品名称：经济法基础冲刺班", text(R.id.name_product));
        assertEquals("支付时间：2026-01-02 10:00:00", text(R.id.time_pay));
        assertEquals("支付方式：支付宝", text(R.id.style_pay));
        click(R.id.tv_right);
        follow(MainActivity.class);
        ((RecyclerView) view(R.id.rv_class)).findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        follow(ClassDetailactivity.class);
        assertEquals("去学习", text(R.id.buy_now));
    }

    @Test
    public void couponChoiceIsSingleAndKCoinsLowerTheBalance() throws Exception {
        login("test", "123456");
        checkout(1);
        click(R.id.ui_row_coupon);
        follow(KeYongYouhuiQuan.class);
        click(R.id.sure);
        assertEquals("请选择优惠券！", toast());
        tickCoupon(1);
        // Ticking row 0 after row 1 replaces the choice, so only the 新人 coupon applies.
        tickCoupon(0);
        click(R.id.sure);
        follow(BuyActivity.class);
        assertEquals("新人抵价券（-¥20）", text(R.id.ui_tv_coupon));
        // 158.4 minus the 20 coupon gives 138.4.
        assertEquals("实付：¥138.4", text(R.id.ui_tv_total));
        click(R.id.ui_cb_kb);
        // Ticking K-coins takes 100 coins off as 1 yuan, giving 137.4.
        assertEquals("实付：¥137.4（K币抵扣100）", text(R.id.ui_tv_total));
        click(R.id.ui_btn_pay);
        MyOrderBean.DataBean o = order(1, 12);
        assertEquals("3", o.paytypecode);
        assertEquals(100, o.virtualcoin);
        assertEquals(137.4, o.balance, 0.001);
        // totalprice keeps the 198 list price, while balance holds what is actually charged.
        assertEquals(198, o.totalprice, 0.001);
    }

    @Test
    public void shippedPackageNeedsAnAddressAndAddsFreight() throws Exception {
        login("lisi", "654321");
        // lisi's login lands on the choose screen, so the main screen is launched directly.
        launch(MainActivity.class);
        Activity buy = checkout(0);
        assertEquals("¥10.0（纸质讲义顺丰包邮，偏远地区另计）", text(R.id.ui_tv_freight));
        // The 10 freight is included, so the package itself costs 298.
        assertEquals("实付：¥308.0", text(R.id.ui_tv_total));
        click(R.id.ui_btn_pay);
        assertEquals("请选择收货地址", toast());

        click(R.id.ui_row_address);
        Intent request = follow(MyAddressActivity.class).getIntent();
        ((ListView) view(R.id.lv_address)).getChildAt(0).findViewById(R.id.ll_address).performClick();
        // The address list's result is passed to the checkout by hand; the checkout must be
        // current again for the reads that follow.
        shadowOf(buy).receiveResult(request, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        current = buy;
        assertEquals("李四 13900000001\n广东省广州市天河区天河路1号", text(R.id.ui_tv_address));
        click(R.id.ui_btn_pay);
        assertEquals("支付未完成", toast());
        // The stored order carries the picked address's id.
        assertEquals("3", order(2, 11).user_address_id);
        assertEquals(View.VISIBLE, view(R.id.ui_row_freight).getVisibility());
    }
}
