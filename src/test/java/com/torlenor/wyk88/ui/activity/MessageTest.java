/*
 * Tests the message centre list. Reading a message opens its detail, and deleting in edit mode
 * removes rows. The screen's result tells the main screen which message icon to show. row() takes
 * a row by adapter position, and titles() joins every row's title with single spaces so a whole
 * list compares as one string.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The message centre. */
public class MessageTest extends AppTest {

    private View row(int pos) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, so row() and
        // titles() rely on every row being on screen.
        return ((RecyclerView) view(R.id.rv_mess)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private String titles() {
        RecyclerView list = (RecyclerView) view(R.id.rv_mess);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            s.append(((TextView) row(i).findViewById(R.id.tv_tittle_message)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void readOneDeleteOneAndTheMarkFollows() throws Exception {
        Activity main = login("test", "123456");
        click(R.id.ui_tab_more);
        click(R.id.xiaoxi);
        // Captured before following, so that the result can later be delivered with this request.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        MessageActivity messages = follow(MessageActivity.class);
        assertEquals("优惠活动 课程更新通知 欢迎使用", titles());

        row(0).performClick();
        settle();
        assertEquals("已读", toast());
        // the system hands the message over parcelled
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Writing the started intent to a Parcel and reading it back gives the detail screen
        // extras rebuilt from the parcel rather than the original objects.
        Parcel p = Parcel.obtain();
        sent.writeToParcel(p, 0);
        p.setDataPosition(0);
        launch(MessDetailActivity.class, Intent.CREATOR.createFromParcel(p));
        assertEquals("优惠活动", ((TextView) view(R.id.ui_tv_messtitle)).getText().toString());
        assertEquals("经济法基础冲刺班限时8折。", ((TextView) view(R.id.ui_tv_messbody)).getText().toString());

        current = messages;
        click(R.id.tv_right);
        row(1).performClick();
        click(R.id.tv_delete);
        assertEquals("删除成功", toast());
        // With edit mode on, tapping a row selects it instead of opening its detail, so no screen
        // is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("优惠活动 欢迎使用", titles());

        click(R.id.back);
        // The result is 0 here, after one message was read, and 1 in the next test, where nothing
        // was read.
        assertEquals(0, shadowOf(messages).getResultIntent().getIntExtra("result", -1));
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(messages).getResultIntent());
        current = main;
        ImageView icon = (ImageView) view(R.id.xiaoxi);
        // Up to 40 rounds of 250 ms of clock time (10 s) for the icon to load.
        for (int i = 0; i < 40 && icon.getDrawable() == null; i++) {
            // Picasso hands its results over in batches timed on the (paused) clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            settle();
        }
        BitmapDrawable mark = (BitmapDrawable) icon.getDrawable();
        // The resource the bitmap was decoded from shows which icon the result 0 selected.
        assertEquals(R.drawable.usecent_xiaoxiicon_nor, shadowOf(mark.getBitmap()).getCreatedFromResId());
    }

    @Test
    public void unreadLeftIsReportedAndDeletingAllEmptiesTheList() throws Exception {
        login("test", "123456");
        MessageActivity messages = launch(MessageActivity.class);
        click(R.id.back);
        // Leaving at once, with nothing read, reports 1.
        assertEquals(1, shadowOf(messages).getResultIntent().getIntExtra("result", -1));

        launch(MessageActivity.class);
        click(R.id.tv_right);
        click(R.id.chooseall);
        assertEquals("取消全选", ((TextView) view(R.id.tv_chooseall)).getText().toString());
        click(R.id.tv_delete);
        assertEquals("删除成功", toast());
        // Once every message is deleted, null_line is shown and the tv_right button is hidden.
        assertEquals(View.VISIBLE, view(R.id.null_line).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tv_right).getVisibility());
        launch(MessageActivity.class);
        // A relaunch gets no messages back, so the list never gets an adapter.
        assertNull(((RecyclerView) view(R.id.rv_mess)).getAdapter());
    }
}
