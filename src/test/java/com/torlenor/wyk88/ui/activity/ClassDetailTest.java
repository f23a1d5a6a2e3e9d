/*
 * Opens course details from the course centre and checks what the detail screen shows and where
 * its actions lead. It covers price and promotion, free trial, catalogue rows, lecture videos and
 * free packages. openCourse taps a course row and returns the detail intent. plate relaunches the
 * detail from that intent, switches to the catalogue tab, taps one row and returns the intent of
 * the screen the row started. Tapping a plate finishes the detail, so every row is tried on a
 * freshly launched detail. Some checks then return to the course centre to see server-side
 * effects, such as the learner count going up after a trial.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.TaskParamBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course detail from the course centre: package, promotion, free trial, catalogue routes, lecture videos. */
public class ClassDetailTest extends AppTest {

    /** Opens the course in row pos of the course centre; returns the intent of the detail screen. */
    private Intent openCourse(int pos) throws Exception {
        ((RecyclerView) view(R.id.rv_class)).findViewHolderForAdapterPosition(pos).itemView.performClick();
        settle();
        Intent detail = follow();
        // Confirms the row opened ClassDetailactivity before the intent is reused to relaunch it.
        assertEquals(ClassDetailactivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps catalogue row of the detail opened by detail; returns the intent of the plate screen. */
    private Intent plate(Intent detail, int row) throws Exception {
        launch(ClassDetailactivity.class, detail);
        click(R.id.rb_2);
        ((RecyclerView) view(R.id.recy_mulu)).findViewHolderForAdapterPosition(row).itemView.performClick();
        settle();
        // Tapping a plate row finishes the detail screen.
        assertTrue(current.isFinishing());
        // The started screen is read from the application's start queue, without launching it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void detailShowsPackageAndPromotionThenOpensFreePlate() throws Exception {
        login("test", "123456");
        openCourse(1);
        assertEquals("经济法基础冲刺班", text(R.id.tittle_class));
        assertEquals("共3门课   0人在学  |  有效期180天", text(R.id.classcout_class));
        assertEquals("¥158.4", text(R.id.money_class));
        // The original 198 is shown beside the promoted 158.4, which is 8折 of it.
        assertEquals("¥198.0", text(R.id.yuanjia));
        assertEquals("立即购买", text(R.id.buy_now));
        click(R.id.rl_cuxiao);
        ListView promotions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_ac);
        assertEquals("限时折扣:8.0折(冲刺季限时折扣,2024-01-01至2035-12-31)",
                ((TextView) promotions.getChildAt(0).findViewById(R.id.tv_activity)).getText().toString());

        click(R.id.shiyong);
        TaskParamBean task = (TaskParamBean) follow(TaskActivity.class).getIntent().getSerializableExtra("taskParamBean");
        assertEquals("104", task.plateid);
        // The free trial opens plate 104 with istry set to 1.
        assertEquals(1, task.istry);
        assertEquals("基础练习", text(R.id.tv_center));
    }

    @Test
    public void catalogueRoutesPlatesByTypeLayoutAndVideo() throws Exception {
        login("lisi", "654321");
        launch(MainActivity.class);
        Intent detail = openCourse(0);
        // rows: course title, 101 practice, 102 (not free), 103 video plate, 106 structured plate
        assertEquals(TaskActivity.class.getName(), plate(detail, 1).getComponent().getClassName());
        assertEquals(JiChuJieDuan_no.class.getName(), plate(detail, 3).getComponent().getClassName());
        assertEquals(StructActivity.class.getName(), plate(detail, 4).getComponent().getClassName());
        launch(ClassDetailactivity.class, detail);
        click(R.id.rb_2);
        ((RecyclerView) view(R.id.recy_mulu)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // opening a free plate put the package on trial for lisi
        launch(MainActivity.class);
        // Opening free plates put lisi on trial for the package, so its learner count now includes
        // lisi.
        assertTrue(((TextView) ((RecyclerView) view(R.id.rv_class)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.classcout_class)).getText().toString().contains("2人在学"));
    }

    @Test
    public void lectureVideosPlayInPageAndInThePlayer() throws Exception {
        login("lisi", "654321");
        launch(MainActivity.class);
        openCourse(0);
        ClassDetailactivity detail = (ClassDetailactivity) current;
        click(R.id.play);
        assertEquals(View.VISIBLE, view(R.id.view_layout).getVisibility());
        // After 61 seconds of main looper time the in-page player panel is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, view(R.id.view_layout).getVisibility());

        click(R.id.shiting);
        // The audition opens the full player with the package's audition vid, raises no toast and
        // leaves the detail open.
        assertEquals("vid-audition-11", follow(VideoActicity_jiexi.class).getIntent().getStringExtra("vid"));
        assertNull(toast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void freePackageJoinsAtOnceAndBecomesBought() throws Exception {
        login("test", "123456");
        openCourse(2);
        assertEquals("免费", text(R.id.money_class));
        assertEquals("免费加入", text(R.id.tv_shiyong));
        // A free package has no buy button, and its trial button reads 免费加入.
        assertEquals(View.GONE, view(R.id.buy_now).getVisibility());
        click(R.id.shiyong);
        follow(MainActivity.class);
        openCourse(2);
        // After joining, the same course shows 去学习 and no longer offers the join button.
        assertEquals("去学习", text(R.id.buy_now));
        assertEquals(View.GONE, view(R.id.shiyong).getVisibility());
    }
}
