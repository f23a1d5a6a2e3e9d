/*
 * Tests the K-coin balance screen and recharging it with a card number and password. recharge()
 * fills both fields and submits them. A refusal shows as a toast, and success shows as a dialog
 * whose buttons decide the next screen.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The K-coin balance and recharging it with a study card. */
public class MyKTest extends AppTest {

    private void recharge(String card, String password) throws InterruptedException {
        type(R.id.et_kahao, card);
        type(R.id.et_kahaopwd, password);
        click(R.id.chongzhi);
    }

    private String balance() {
        return ((TextView) view(R.id.knumber)).getText().toString();
    }

    @Test
    public void balanceAndRecharge() throws Exception {
        login("test", "123456");
        click(R.id.ui_tab_more);
        click(R.id.mykb);
        MyK myK = follow(MyK.class);
        // The seeded balance for test before any recharge.
        assertEquals("100K币", balance());
        click(R.id.btn_chongzhi);
        // The balance screen finishes itself when opening the recharge screen, so the MyK followed
        // after the dialog is a new one.
        assertTrue(myK.isFinishing());
        follow(ChongZhiActivity.class);
        recharge("KB10001", "888888");
        assertEquals("充值成功", ((TextView) view(R.id.w_message)).getText().toString());
        click(R.id.w_positive);
        follow(MyK.class);
        // KB10001 adds 50: 100 becomes 150.
        assertEquals("150K币", balance());
    }

    @Test
    public void refusedCardsAndACardUsedOnce() throws Exception {
        login("test", "123456");
        ChongZhiActivity screen = launch(ChongZhiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChongZhiActivity.class).putExtra("zhanghu", 0));
        recharge("KB10001", "000000");
        assertEquals("卡号或密码错误", toast());
        recharge("KB10003", "123456");
        assertEquals("该卡已使用", toast());
        recharge("KB10002", "666666");
        // After success, w_negative leads to MainActivity with number 0 instead of back to the
        // balance.
        click(R.id.w_negative);
        Intent next = follow();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("number", -1));
        // Back on the same recharge screen, the card that just succeeded is now refused.
        current = screen;
        recharge("KB10002", "666666");
        assertEquals("该卡已使用", toast());
        // The refused attempts add nothing; only KB10002's single success changes the balance.
        launch(MyK.class);
        assertEquals("200K币", balance());
    }
}
