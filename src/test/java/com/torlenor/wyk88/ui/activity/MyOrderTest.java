/*
 * Drives a logged-in user's order screens through the UI against the seeded StandInServer data.
 * The screens covered are the order list, each order's detail, the waybill screen and a second
 * payment attempt. Each step clicks a view inside a list row, and then follow hands over to the
 * screen that opened, so clickRow puts the list back as current before the next row click. A
 * second test checks the empty list of a user with no orders, and the waybill screen of an unpaid
 * order.
 */
package com.torlenor.wyk88.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, an order's detail, its delivery tracking and paying an unpaid order again. */
public class MyOrderTest extends AppTest {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Sets current back to the list first, because after follow the view lookups read from the
     * screen opened last. The click goes to the view with that id inside the row-th child of the
     * list, and settle lets the result land.
     */
    private void clickRow(MyOrder list, int row, int id) throws InterruptedException {
        current = list;
        ((RecyclerView) view(R.id.rv_order)).getChildAt(row).findViewById(id).performClick();
        settle();
    }

    @Test
    public void ordersDetailTrackingAndPayAgain() throws Exception {
        login("test", "123456");
        click(R.id.ui_tab_more);
        click(R.id.myorder);
        MyOrder list = follow(MyOrder.class);
        RecyclerView rv = (RecyclerView) view(R.id.rv_order);
        // The seed gives user test two orders: row 0 unpaid, with a 去支付 button, and row 1 already
        // paid.
        assertEquals(2, rv.getChildCount());
        assertEquals("状态：待支付", ((TextView) rv.getChildAt(0).findViewById(R.id.paystatus)).getText().toString());
        assertEquals("去支付", ((TextView) rv.getChildAt(0).findViewById(R.id.gostudy2)).getText().toString());
        assertEquals("状态：已支付", ((TextView) rv.getChildAt(1).findViewById(R.id.paystatus)).getText().toString());

        clickRow(list, 1, R.id.godetail);
        follow(OrderDetailActivity.class);
        // Row 1 is the paid order: its detail shows the class title, the order number, the paid
        // mark and a parcel that was signed for.
        assertEquals("初级会计实务精讲班", text(R.id.tittle_class));
        assertEquals("202403011200001", text(R.id.ddh_orderd));
        assertEquals("（已支付）", text(R.id.yifukuan));
        assertEquals("已签收", text(R.id.tv_post));

        // a discounted order: its undiscounted price struck through, and it paid what the list says
        assertEquals("金额：¥158.4", ((TextView) rv.getChildAt(0).findViewById(R.id.paymoney)).getText().toString());
        // The list's row view is still held in rv, so it can be read here while another screen is
        // current; 198.0 less the 39.6 discount, a fifth of 198, gives the 158.4 shown both as the
        // class price and as the order total.
        clickRow(list, 0, R.id.godetail);
        follow(OrderDetailActivity.class);
        assertEquals("¥158.4", text(R.id.money_class));
        assertEquals("¥198.0", text(R.id.yuanjia));
        assertEquals("-¥39.6", text(R.id.yhq_orderyou));
        assertEquals("¥158.4", text(R.id.money_orderd));

        clickRow(list, 1, R.id.gowuliu);
        follow(WuliuActivity.class);
        assertEquals("快递单号：75387573875189", text(R.id.tv_wuliu_code));
        assertEquals("顺丰速运", text(R.id.tv_wuliu_name));

        // Alipay answers unpaid here: no result screen, and the order stays unpaid on the server
        clickRow(list, 0, R.id.gostudy2);
        assertNull(toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(StandInServer.markPaid("202405201000002"));
    }

    @Test
    public void emptyListAndOrderWithoutWaybill() throws Exception {
        login("lisi", "654321");
        launch(MyOrder.class);
        // User lisi has no orders, so the empty frame shows and the list is hidden.
        assertEquals(View.VISIBLE, view(R.id.fl_order).getVisibility());
        assertEquals(View.GONE, view(R.id.rv_order).getVisibility());

        // an unpaid order has no waybill: the tracking page says so and closes
        MyApplication.CallResult = null;
        login("test", "123456");
        MyOrder list = launch(MyOrder.class);
        // Row 0 of user test is the unpaid order; opening its waybill shows a toast and the
        // tracking screen finishes itself.
        clickRow(list, 0, R.id.gowuliu);
        WuliuActivity wuliu = follow(WuliuActivity.class);
        assertEquals("物流单号为空", toast());
        assertTrue(wuliu.isFinishing());
    }
}
