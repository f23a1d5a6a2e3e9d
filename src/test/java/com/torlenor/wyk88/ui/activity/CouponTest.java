/*
 * Drives the coupon screens end to end for user test: the coupon list by state, redeeming a coupon
 * number, and claiming a coupon from a package's checkout. names() gives an expandable list a
 * fixed layout and reads the name of each visible coupon row. The tests compare that list before
 * and after an action to see what the server changed. Each test logs in first, and the expected
 * names and toasts follow the server's seed data for that user.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.RowsBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Coupons by state, redeeming a coupon number, claiming one from the checkout. */
public class CouponTest extends AppTest {

    /** The coupon names the list shows. */
    private List<String> names(int listId) {
        // Without a measure and layout pass the list has no child views, so getChildCount() would
        // be 0 and names() would return an empty list; the 1080×1920 size also bounds how many
        // rows get built.
        ExpandableListView list = (ExpandableListView) view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without a name_quan view add nothing, so only coupon rows contribute a name, in
            // on-screen order.
            if (row.findViewById(R.id.name_quan) != null) {
                names.add(((TextView) row.findViewById(R.id.name_quan)).getText().toString());
            }
        }
        return names;
    }

    /**
     * The outcome of a redeem shows as a toast, which the caller reads right after.
     */
    private void redeem(String number) throws InterruptedException {
        type(R.id.et_quanhao, number);
        click(R.id.duihuan);
    }

    @Test
    public void listByStateAndRedeem() throws Exception {
        login("test", "123456");
        click(R.id.ui_tab_more);
        click(R.id.myyouhuiquan);
        follow(YouHuiQuanActivity.class);
        // Comparing the list's toString checks both the seeded coupons and their order.
        assertEquals("[新人抵价券, 精品课9折券]", names(R.id.elyouhuiquan).toString());
        click(R.id.yiguoqi);
        assertEquals(View.VISIBLE, view(R.id.rl_yhq).getVisibility());
        click(R.id.tv_right);
        follow(DuiHuanActivity.class);
        // A valid, unused number; on success the redeem screen leads back to the coupon list,
        // where the new coupon appears at the end.
        redeem("YHQ2024001");
        assertEquals("兑换成功", toast());
        follow(YouHuiQuanActivity.class);
        assertEquals("[新人抵价券, 精品课9折券, 50元兑换券]", names(R.id.elyouhuiquan).toString());
    }

    @Test
    public void redeemRefusals() throws Exception {
        login("test", "123456");
        // Covers each refusal in turn: unknown number, expired coupon, then a success followed by
        // reuse of the same number.
        launch(DuiHuanActivity.class);
        redeem("YHQ0000000");
        assertEquals("兑换码无效", toast());
        redeem("YHQ2020OLD");
        assertEquals("优惠券已过期", toast());
        redeem("YHQ2024002");
        assertEquals("兑换成功", toast());
        // A fresh redeem screen is launched because the success above moves on to another screen;
        // reusing the number must be refused and must leave this screen open.
        DuiHuanActivity again = launch(DuiHuanActivity.class);
        redeem("YHQ2024002");
        assertEquals("该兑换码已使用", toast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void claimFromCheckoutOnce() throws Exception {
        login("test", "123456");
        RowsBean pkg = new RowsBean();
        pkg.id = 14;
        pkg.name = "中级会计实务全程班";
        pkg.personalprice = 398.0;
        pkg.discountlimit = 9;
        // The checkout reads the package from the "info" extra; only the fields set above are
        // filled.
        BuyActivity buy = launch(BuyActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("info", pkg));
        click(R.id.ui_tv_lingqu);
        LingQuYouhuiQuan claim = follow(LingQuYouhuiQuan.class);
        assertEquals("[中级课程抵价券]", names(R.id.ellingyouhuiquan).toString());
        // The claim button of the first row, the only coupon offered; the same view is clicked
        // twice so the second click meets the already-claimed refusal.
        View button = ((ExpandableListView) view(R.id.ellingyouhuiquan)).getChildAt(0).findViewById(R.id.lingqu);
        button.performClick();
        settle();
        // A first claim shows no toast at all; only the repeat shows one.
        assertNull(toast());
        button.performClick();
        settle();
        assertEquals("您已领取过该优惠券", toast());

        // back at the checkout, the claimed coupon is among the usable ones
        claim.finish();
        // The helpers act on current, so it is pointed back at the checkout before clicking its
        // coupon row.
        current = buy;
        click(R.id.ui_row_coupon);
        follow(KeYongYouhuiQuan.class);
        assertTrue(names(R.id.elkeyongyouhuiquan).contains("中级课程抵价券"));
    }
}
