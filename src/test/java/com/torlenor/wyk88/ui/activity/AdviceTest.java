/*
 * Sends feedback from the "more" tab and checks what the test server records and which input rules
 * stop a send. send fills the mail, QQ and advice fields and presses submit. The advice text is
 * replaced through its Editable, so no earlier content remains.
 */
package com.torlenor.wyk88.ui.activity;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;

import org.junit.Test;

import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback (AdviceActivity) and its rules. */
public class AdviceTest extends AppTest {

    private void send(String mail, String qq, String advice) throws InterruptedException {
        type(R.id.et_mail, mail);
        type(R.id.et_qq, qq);
        Editable text = ((EditText) view(R.id.et_advice)).getText();
        text.replace(0, text.length(), advice);
        click(R.id.submit_advice);
    }

    @Test
    public void feedbackIsSent() throws Exception {
        login("test", "123456");
        click(R.id.ui_tab_more);
        click(R.id.advice);
        AdviceActivity advice = follow(AdviceActivity.class);
        send("test@example.com", "", "希望增加夜间模式");
        assertEquals("提交成功", toast());
        assertTrue(advice.isFinishing());
        // The first entry the test server recorded; the empty QQ shows as nothing between two
        // bars, and the user name comes from the login.
        Map<String, String> row = StandInServer.feedback().get(0);
        assertEquals("希望增加夜间模式|test@example.com||test",
                row.get("content") + "|" + row.get("email") + "|" + row.get("qq") + "|" + row.get("username"));
    }

    @Test
    public void emailAndAdviceAreRequiredAndAdviceIsShort() throws Exception {
        login("test", "123456");
        AdviceActivity advice = launch(AdviceActivity.class);
        send("", "12345", "建议");
        assertEquals("邮箱不能为空", toast());
        send("a@b.cn", "12345", " ");
        // A single space counts as empty advice.
        assertEquals("建议不能为空", toast());
        send("ab.cn", "12345", "建议");
        assertEquals("邮箱格式不正确！", toast());
        StringBuilder s = new StringBuilder();
        // 201 characters is one over the limit: the counter reads 201/200 and nothing is sent. One
        // character fewer, exactly 200, is accepted.
        for (int i = 0; i < 201; i++) s.append('字');
        send("a@b.cn", "12345", s.toString());
        assertEquals("201/200", ((TextView) view(R.id.num_tv)).getText().toString());
        assertEquals("不超过200字", toast());
        assertFalse(advice.isFinishing());
        assertTrue(StandInServer.feedback().isEmpty());
        send("a@b.cn", "12345", s.substring(1));
        assertEquals("提交成功", toast());
    }
}
