/*
 * Walks a logged-in user through the account centre and checks that each change is saved and shown
 * again. The first test edits the signature and exam date, then changes the phone and password. It
 * ends with a fresh login showing that all four values persisted. The second test feeds each phone
 * and password form bad input, one check at a time, and reads the toast each check raises. Screens
 * opened for a result are closed through back, which passes the closing screen's result code and
 * intent to the opener by hand. The inherited field current tracks which screen later helpers act
 * on, so tests reassign it whenever they move to another screen.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account centre's user name, phone, signature, exam date and password screens. */
public class AccountCenterTest extends AppTest {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Presses the back key on the current screen and hands its result to the screen that opened it. */
    private void back(Activity below, Intent opened) throws InterruptedException {
        // Keeps the closing screen before current is switched, because both its result and its
        // finishing state are read from it after the key press.
        Activity top = current;
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key must actually finish the screen; relaying a result from a screen that stays
        // open would test nothing.
        assertTrue(top.isFinishing());
        shadowOf(below).receiveResult(opened, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        // Later view and text lookups go to the opener, and settle lets its result handling finish
        // before anything is asserted.
        current = below;
        settle();
    }

    /**
     * Depth-first search for the first DatePicker in a view tree, returning null when there is
     * none. The loop re-checks instanceof on every pass, so a leaf view is never cast to
     * ViewGroup.
     */
    static DatePicker datePicker(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker d = datePicker(((ViewGroup) v).getChildAt(i));
            if (d != null) return d;
        }
        return null;
    }

    /** Picks a day in the open TimePickerView and confirms it. */
    static void pickDate(int year, int month, int day) {
        // Takes the most recently shown dialog and casts it to AlertDialog, so it must be called
        // right after the date row has opened its picker.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so pickDate(2028, 3, 3) sets month index 2, which is
        // March, and the screen later shows 2028-03-03.
        datePicker(dialog.getWindow().getDecorView()).updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void changesAreStoredAndShownAfterwards() throws Exception {
        Activity main = login("test", "123456");
        click(R.id.userhead);
        Intent openedCentre = follow();
        // Keeps the centre so the test can return to it after visiting the user name screen, which
        // is left open rather than closed.
        Activity centre = current;
        assertEquals("每天进步一点点", text(R.id.ui_tv_sign));
        click(R.id.ui_row_name);
        follow(ChangeUserName.class);
        assertEquals("修改用户名", text(R.id.tv_center));

        current = centre;
        click(R.id.ui_row_sign);
        Intent opened = follow();
        type(R.id.et_sign, "坚持到底");
        click(R.id.serve);
        assertEquals("已保存", toast());
        back(centre, opened);
        assertEquals("坚持到底", text(R.id.ui_tv_sign));

        click(R.id.ui_row_date);
        opened = follow();
        // This date comes from the test server's existing data for the user test, before anything
        // is changed.
        assertEquals("2027-05-16", text(R.id.tv_time));
        click(R.id.rl_time);
        pickDate(2028, 3, 3);
        // Lets the date screen take in the picked day before back hands its result to the centre.
        settle();
        back(centre, opened);
        assertEquals("2028-03-03", text(R.id.ui_tv_date));
        // Closing the centre hands its result to the main screen, whose sign_more line must now
        // show the new signature.
        back(main, openedCentre);
        assertEquals("坚持到底", text(R.id.sign_more));

        click(R.id.userhead);
        follow(AccountCenter.class);
        click(R.id.ui_row_phone);
        follow(ChangePhone.class);
        click(R.id.changephone);
        follow(ImportPhone.class);
        type(R.id.phone_change, "13811112222");
        click(R.id.next_importphone);
        follow(CompleteChange.class);
        click(R.id.getcode_changephone);
        // StandInServer.lastCode returns the code issued for this number, so getcode_changephone
        // must be clicked first.
        type(R.id.yzm_change, StandInServer.lastCode("13811112222"));
        type(R.id.pwd_changephone, "123456");
        click(R.id.complete_changemobile);
        follow(AccountCenter.class);
        assertEquals("13811112222", text(R.id.ui_tv_phone));

        click(R.id.ui_row_pwd);
        follow(ChangePwd.class);
        type(R.id.yuanshi_pwd, "123456");
        type(R.id.change_edt_pwd, "abc123");
        type(R.id.change_edt_pwd1, "abc123");
        click(R.id.next_changepwd);
        // A successful password change sends the user to the login screen, and the rest of the
        // test checks that the saved values survive the new login.
        assertEquals("密码修改成功，请重新登录", toast());
        follow(LoginActivity.class);
        type(R.id.edt_name, "test");
        type(R.id.edt_pwd, "abc123");
        // Ticks the agreement box; BindTest shows that sign-in is refused with "请同意相关协议" while it
        // is unticked.
        click(R.id.image_login_select);
        click(R.id.login);
        follow(MainActivity.class);
        assertEquals("坚持到底", text(R.id.sign_more));
        click(R.id.userhead);
        follow(AccountCenter.class);
        assertEquals("13811112222", text(R.id.ui_tv_phone));
        assertEquals("2028-03-03", text(R.id.ui_tv_date));
    }

    @Test
    public void phoneAndPasswordFormsShowTheirChecks() throws Exception {
        login("test", "123456");
        launch(ImportPhone.class);
        type(R.id.phone_change, "1381111");
        click(R.id.next_importphone);
        // A seven-digit number fails the format check before the server is asked.
        assertEquals("请输入正确的手机号", toast());
        type(R.id.phone_change, "13900000001");
        click(R.id.next_importphone);
        // 13900000001 already belongs to an account on the test server, so it is rejected even
        // though its format is valid.
        assertEquals("该手机号已注册", toast());
        type(R.id.phone_change, "13811112222");
        click(R.id.next_importphone);
        follow(CompleteChange.class);
        click(R.id.complete_changemobile);
        assertEquals("密码不能为空", toast());
        type(R.id.pwd_changephone, "000000");
        click(R.id.complete_changemobile);
        assertEquals("验证码不能为空", toast());
        click(R.id.getcode_changephone);
        type(R.id.yzm_change, StandInServer.lastCode("13811112222"));
        click(R.id.complete_changemobile);
        // With the code filled in, the wrong password 000000 is the only check left, and the
        // screen must stay open.
        assertEquals("密码错误", toast());
        assertFalse(current.isFinishing());

        launch(ChangePwd.class);
        click(R.id.next_changepwd);
        assertEquals("密码不能为空", toast());
        type(R.id.yuanshi_pwd, "123456");
        type(R.id.change_edt_pwd, "abc123");
        type(R.id.change_edt_pwd1, "abc124");
        click(R.id.next_changepwd);
        // The mismatch between the two new passwords is reported before the length rule is
        // checked.
        assertEquals("2次密码不相同，请重新输入", toast());
        type(R.id.change_edt_pwd, "abc");
        type(R.id.change_edt_pwd1, "abc");
        click(R.id.next_changepwd);
        // Three characters is under the five-character minimum.
        assertEquals("请输入5-20位英文、数字、符号，区分大小写", toast());
        type(R.id.yuanshi_pwd, "111111");
        type(R.id.change_edt_pwd, "abc123");
        type(R.id.change_edt_pwd1, "abc123");
        click(R.id.next_changepwd);
        // The old password is checked last, only after both new fields have passed.
        assertEquals("原密码错误", toast());
        assertFalse(current.isFinishing());
    }
}
