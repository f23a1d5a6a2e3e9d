/*
 * Tests starring questions from the exam screens and the collection list of course 21. open()
 * launches a list screen with a TaskParamBean under "courseid". star() moves SubjectActivity's
 * static pager to a page and clicks that page's star, so it works only while a SubjectActivity has
 * filled those static fields. The first test stars a question from the wrong-answers review, then
 * unstars it from the collection. The second uses a user with nothing collected.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.TaskParamBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Collecting questions from the exam views and the collection of course 21 (seed: user test collected 201). */
public class MyCollectionTest extends AppTest {

    /** Opens a list screen with the course bean under "courseid", as SubjectActivity and ResultGrade do. */
    private void open(Class<? extends Activity> screen) throws InterruptedException {
        TaskParamBean tp = new TaskParamBean();
        tp.courseid = 21;
        tp.packageid = 11;
        tp.plateid = "101";
        tp.type = 1;
        launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("courseid", tp));
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void star(int page) throws InterruptedException {
        SubjectActivity.mViewPager.setCurrentItem(page);
        // The star sits inside the page's child view, reached through the static page list rather
        // than the screen's own view tree.
        SubjectActivity.mPageViews.get(page).getChildView().getView().findViewById(R.id.soucang).performClick();
        settle();
    }

    @Test
    public void collectInReviewThenUncollectLeavesTheList() throws Exception {
        login("test", "123456");
        open(MyWrongActivity.class);
        click(R.id.tv_chakan);
        follow(SubjectActivity.class);
        star(0);
        assertEquals("收藏成功", toast());

        open(MyCollectionActivity.class);
        assertEquals("基础阶段", text(R.id.tv_tittle));
        // The seeded question 201 plus the one just starred gives 2.
        assertEquals("2", text(R.id.tv_tishu));
        click(R.id.tv_chongzuo);
        follow(SubjectActivity.class);
        assertEquals("复习收藏", text(R.id.subject_tittle));
        star(0);
        assertEquals("已取消收藏", toast());
        // Back on the question screen asks for confirmation; w_negative leaves it and returns to
        // the refreshed collection list.
        current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(R.id.w_negative);
        follow(MyCollectionActivity.class);
        assertEquals("1", text(R.id.tv_tishu));
        // Hidden while the list has entries, shown when it is empty, as the second test checks.
        assertEquals(View.GONE, view(R.id.fl_collection).getVisibility());
    }

    @Test
    public void emptyCollectionShowsTheEmptyView() throws Exception {
        login("lisi", "654321");
        open(MyCollectionActivity.class);
        assertEquals(View.VISIBLE, view(R.id.fl_collection).getVisibility());
    }
}
