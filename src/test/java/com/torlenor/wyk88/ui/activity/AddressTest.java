/*
 * Drives the delivery address list and its add and edit form through a Robolectric UI. rows
 * flattens the list into one string per test step, marking the default address. tapInRow presses a
 * view inside one row of the list, and pickRegion fills the region field from the server's
 * province, city and area lists. backTo passes a finished form's result to the screen below after
 * round-tripping it through a Parcel. The last test opens the list from a checkout, where tapping
 * an address returns it.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.RowsBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delivery address list and the add/edit form with the server's region lists. */
public class AddressTest extends AppTest {

    /**
     * The address ListView read by rows and tapInRow; each test must set it before calling either.
     */
    private ListView list;

    /** The list's rows: "address|默认" for the default one. */
    private String rows() {
        // Running queued main-thread work first lets adapter changes posted by the screen reach
        // the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Building each row with a null convertView reads every item, including items not laid
            // out on screen. The trailing space is trimmed off, so an empty list gives "".
            View row = list.getAdapter().getView(i, null, list);
            s.append(((TextView) row.findViewById(R.id.tv_address)).getText())
                    .append(((CompoundButton) row.findViewById(R.id.rb_moren)).isChecked() ? "|默认 " : " ");
        }
        return s.toString().trim();
    }

    private void tapInRow(int row, int id) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only rows that are laid out, so row is a position among visible rows.
        list.getChildAt(row).findViewById(id).performClick();
        settle();
    }

    /** Picks province, city and area in the form's region panel by their places in the lists. */
    private void pickRegion(int... places) throws InterruptedException {
        click(R.id.et_area);
        // Every click goes to the same lv_area_name list, which the test expects to refill with
        // the next level. For example, pickRegion(2, 1, 0) gives 广东省深圳市南山区.
        for (int place : places) {
            shadowOf((ListView) view(R.id.lv_area_name)).performItemClick(place);
        }
    }

    /** Hands the finished screen's result to the one below, parcelled as the system does. */
    private void backTo(Activity below, Intent opened) throws InterruptedException {
        assertTrue(current.isFinishing());
        Intent data = shadowOf(current).getResultIntent();
        // A result without data skips the copy. Any data is written to a Parcel and read back, so
        // the opener gets a copy rebuilt from bytes instead of the objects the form put in.
        if (data != null) {
            Parcel p = Parcel.obtain();
            data.writeToParcel(p, 0);
            p.setDataPosition(0);
            data = Intent.CREATOR.createFromParcel(p);
        }
        // The result code is read from the finishing screen before current is moved to the opener.
        shadowOf(below).receiveResult(opened, shadowOf(current).getResultCode(), data);
        current = below;
        settle();
    }

    @Test
    public void addressesAreSetPinnedEditedAndDeleted() throws Exception {
        login("test", "123456");
        click(R.id.my_address);
        Activity screen = follow(MyAddressActivity.class);
        list = (ListView) view(R.id.lv_address);
        assertEquals("上海市上海市浦东新区世纪大道100号 北京市北京市海淀区中关村大街1号|默认", rows());

        // Checking the radio on the non-default row makes it the default and clears the old one.
        tapInRow(0, R.id.rb_moren);
        assertEquals("上海市上海市浦东新区世纪大道100号|默认 北京市北京市海淀区中关村大街1号", rows());
        // tv_top moves the tapped row to the top of the list.
        tapInRow(1, R.id.tv_top);
        assertEquals("北京市北京市海淀区中关村大街1号 上海市上海市浦东新区世纪大道100号|默认", rows());
        tapInRow(0, R.id.ll_address);
        // Opened from the account menu, tapping an address body does not close the list; the last
        // test shows it does when opened from a checkout.
        assertFalse(screen.isFinishing());

        tapInRow(0, R.id.tv_modify);
        Intent opened = follow();
        assertEquals("编辑收货地址", ((TextView) view(R.id.tv_center)).getText().toString());
        pickRegion(2, 1, 0);
        assertEquals("广东省深圳市南山区", ((TextView) view(R.id.et_area)).getText().toString());
        type(R.id.et_address, "科技园1号");
        click(R.id.tv_right);
        assertEquals("修改成功", toast());
        backTo(screen, opened);
        // The edited row keeps its place, and its text is rebuilt from the new region and street.
        assertEquals("广东省深圳市南山区科技园1号 上海市上海市浦东新区世纪大道100号|默认", rows());

        tapInRow(1, R.id.tv_delete);
        click(R.id.w_negative);
        // The deleted row was the default, so the remaining row now carries the default mark.
        assertEquals("广东省深圳市南山区科技园1号|默认", rows());
        tapInRow(0, R.id.tv_delete);
        click(R.id.w_negative);
        assertEquals(View.VISIBLE, view(R.id.ll_empty).getVisibility());
        assertEquals("", rows());
    }

    @Test
    public void newAddressFormChecksItsFields() throws Exception {
        login("test", "123456");
        Activity screen = launch(MyAddressActivity.class);
        list = (ListView) view(R.id.lv_address);
        click(R.id.btn_add_address);
        Intent opened = follow();
        assertEquals("增加收货地址", ((TextView) view(R.id.tv_center)).getText().toString());
        click(R.id.tv_right);
        assertEquals("请填写收货人姓名", toast());
        type(R.id.et_name, "李四");
        click(R.id.tv_right);
        assertEquals("请填写收货人电话", toast());
        type(R.id.et_phone, "1390000");
        click(R.id.tv_right);
        assertEquals("请填写正确的收货人电话", toast());
        type(R.id.et_phone, "13900000001");
        click(R.id.tv_right);
        assertEquals("请选择地区", toast());
        // Places 0, 0, 1 give 北京市北京市海淀区, the prefix that the check after saving expects.
        pickRegion(0, 0, 1);
        click(R.id.tv_right);
        assertEquals("请填写详细地址", toast());
        type(R.id.et_address, "学院路2号");
        click(R.id.tv_right);
        assertEquals("添加成功", toast());
        backTo(screen, opened);
        // The new address is added after the existing ones and is not made the default.
        assertTrue(rows().endsWith("中关村大街1号|默认 北京市北京市海淀区学院路2号"));
    }

    @Test
    public void tappedAddressGoesBackToTheCheckout() throws Exception {
        login("test", "123456");
        RowsBean course = new RowsBean();
        course.id = 1;
        // needdistribution set to 1 marks the course as one that ships, which gives the checkout
        // the address row clicked below.
        course.needdistribution = 1;
        Activity buy = launch(BuyActivity.class, new Intent(current, BuyActivity.class).putExtra("info", course));
        click(R.id.ui_row_address);
        Intent opened = follow();
        list = (ListView) view(R.id.lv_address);
        // Row 1 is the default Beijing address of user test, whose receiver name and phone then
        // appear on the checkout.
        tapInRow(1, R.id.ll_address);
        backTo(buy, opened);
        assertEquals("张三 13800000000\n北京市北京市海淀区中关村大街1号", ((TextView) view(R.id.ui_tv_address)).getText().toString());
    }
}
