/*
 * Exercises the course-centre tab. It covers the course list, banner, news entry and a course tap
 * on the first group; the sub-package tabs with their hidden banner, pull-to-refresh and coupon
 * offer; and a lost session. Lists are read from the rows laid out in the RecyclerView. Started
 * activities are taken from Robolectric's queue, so each call consumes one intent.
 */
package com.torlenor.wyk88.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.RowsBean;
import com.torlenor.wyk88.ui.activity.ClassDetailactivity;
import com.torlenor.wyk88.ui.activity.InfoActivity;
import com.torlenor.wyk88.ui.activity.LoginActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course centre tab of MainActivity (ClassCenter). */
public class ClassCenterTest extends AppTest {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The course rows' titles, top to bottom. */
    private String courses() {
        RecyclerView rv = (RecyclerView) view(R.id.rv_class);
        StringBuilder s = new StringBuilder();
        // getChildCount counts the rows attached on screen, not the adapter's items. Each title
        // ends with ';', e.g. "证券从业资格题库班;".
        for (int i = 0; i < rv.getChildCount(); i++) {
            s.append(((TextView) rv.getChildAt(i).findViewById(R.id.tittle_class)).getText()).append(';');
        }
        return s.toString();
    }

    /** Pulls the list down: SwipeRefreshLayout calls its listener as a finished pull does. */
    private void refresh() throws Exception {
        // SwipeRefreshLayout keeps its listener in this private field and offers no getter. So it
        // is read by reflection and called directly, without the pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.swipe))).onRefresh();
        settle();
    }

    private Intent started() {
        // Returns and removes the next recorded start, or null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void courseCentreShowsBannerCoursesNewsAndOpensACourse() throws Exception {
        login("test", "123456");
        click(R.id.ui_tab_class);
        Activity main = current;
        assertEquals("初级会计实务精讲班;经济法基础冲刺班;免费体验课;", courses());
        assertEquals("wyk88kefu", text(R.id.tveveryday));

        // The banner's first child holds one view per image; there are two here.
        ViewGroup pages = (ViewGroup) ((Banner) view(R.id.banner)).getChildAt(0);
        assertEquals(View.VISIBLE, view(R.id.banner).getVisibility());
        assertEquals(2, pages.getChildCount());
        pages.getChildAt(1).performClick();
        // A banner tap starts an activity with a web address rather than an app screen.
        assertTrue(started().getDataString().endsWith("/info/2.html"));

        click(R.id.examinfo);
        follow(InfoActivity.class);
        RecyclerView news = (RecyclerView) view(R.id.rv);
        assertEquals(2, news.getChildCount());
        assertEquals("2026年初级会计考试报名通知", ((TextView) news.getChildAt(0).findViewById(R.id.tvtitle)).getText());

        // Points current back at the main screen so the course list is looked up there again.
        current = main;
        ((RecyclerView) view(R.id.rv_class)).getChildAt(1).performClick();
        Intent detail = follow();
        assertEquals(ClassDetailactivity.class.getName(), detail.getComponent().getClassName());
        // The second row hands its course to the detail screen as the RowsBean extra "info".
        assertEquals("经济法基础冲刺班", ((RowsBean) detail.getSerializableExtra("info")).name);
    }

    @Test
    public void tabsLoadTheirSubPackageAndShowEmptyStates() throws Exception {
        login("test", "123456");
        click(R.id.ui_tab_class);
        click(R.id.text3);
        assertEquals("证券课程", text(R.id.text3));
        assertEquals("证券从业资格题库班;", courses());
        assertEquals(View.GONE, view(R.id.banner).getVisibility());
        refresh();
        // Refreshing reloads the same single course instead of appending it again.
        assertEquals("证券从业资格题库班;", courses());
        click(R.id.examinfo);
        assertEquals("...建设中...", toast());
        // On this tab the news entry only shows a toast and starts nothing.
        assertNull(started());

        // the second group offers a coupon the user has not claimed yet
        click(R.id.text2);
        assertEquals("中级会计实务全程班;", courses());
        assertEquals("领取优惠券", text(R.id.w_title));
        assertTrue(text(R.id.w_message).startsWith("中级课程抵价券  ¥30"));
        click(R.id.w_positive);
        assertEquals("领取成功", toast());
        assertEquals("已领取", text(R.id.w_positive));
        // A second claim is refused and reported by toast, though the button already reads 已领取.
        click(R.id.w_positive);
        assertEquals("已经领取过了，请勿重复领取", toast());
    }

    @Test
    public void goneSessionAsksToLogInAgain() throws Exception {
        login("test", "123456");
        click(R.id.ui_tab_class);
        // Resetting the server drops the login, so the next tab load finds no session and asks to
        // log in again.
        StandInServer.reset();
        click(R.id.text1);
        assertEquals(current.getString(R.string.remind), text(R.id.w_message));
        click(R.id.w_positive);
        follow(LoginActivity.class);
    }
}
