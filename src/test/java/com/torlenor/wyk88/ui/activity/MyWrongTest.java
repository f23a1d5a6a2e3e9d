/*
 * Exercises the wrong-question book of one course for a logged-in user. It covers the counts,
 * browsing each question's stored answer and reason, changing a reason, removing one question,
 * clearing them all and the intent sent on back. openBook launches the book with a TaskParamBean,
 * so it can be called again to read the counts after each change. Question pages live in
 * SubjectActivity's static pager and page list, which page reads. redo answers the book again and
 * shows that a right answer drops a question only when auto-remove is switched on in the settings
 * popup.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.TaskParamBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wrong-question book of course 21 (seed: user test has 104 and 102 wrong, 102 tagged 粗心大意了). */
public class MyWrongTest extends AppTest {

    /** Opens the book with the course bean under "courseid", as SubjectActivity and ResultGrade do. */
    private void openBook() throws InterruptedException {
        TaskParamBean tp = new TaskParamBean();
        tp.courseid = 21;
        tp.packageid = 11;
        tp.plateid = "101";
        tp.type = 1;
        launch(MyWrongActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWrongActivity.class).putExtra("courseid", tp));
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Moves the static pager to page i first, so that page is the one on screen, then returns its
     * view from the static page list; both statics belong to the SubjectActivity opened last.
     */
    private View page(int i) {
        SubjectActivity.mViewPager.setCurrentItem(i);
        return SubjectActivity.mPageViews.get(i).getChildView().getView();
    }

    @Test
    public void browseMarkRemoveOneClearAllAndGoBack() throws Exception {
        login("test", "123456");
        openBook();
        assertEquals("基础阶段", text(R.id.tv_tittle));
        assertEquals("2", text(R.id.tv_tishu));
        click(R.id.tv_chakan);
        follow(SubjectActivity.class);
        assertEquals("浏览错题", text(R.id.ckjx));
        // Page 0 is question 104, answered A; page 1 is 102, whose stored reason is 粗心大意了.
        assertEquals("您的答案：A", ((TextView) page(0).findViewById(R.id.youranswer)).getText().toString());
        View p = page(1);
        TextView reason = (TextView) p.findViewById(R.id.tv_rs);
        assertEquals("粗心大意了", reason.getText().toString());
        p.findViewById(R.id.wrongreason).performClick();
        // The reason picker is a PopupWindow, reached through Robolectric's latest popup; choosing
        // wrong1 saves the new reason and updates the same TextView in place.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wrong1).performClick();
        settle();
        assertEquals("修改成功", toast());
        assertEquals("未学习相关知识点", reason.getText().toString());
        // Removing 102 from its page, confirmed with w_positive, leaves one question, which
        // reopening the book shows as 1.
        p.findViewById(R.id.de_rs).performClick();
        click(R.id.w_positive);
        assertEquals("移除成功", toast());

        openBook();
        assertEquals("1", text(R.id.tv_tishu));
        // iv_right clears the whole book once confirmed, leaving the empty frame.
        click(R.id.iv_right);
        click(R.id.w_positive);
        assertEquals(View.VISIBLE, view(R.id.fl_wrong).getVisibility());
        click(R.id.llback);
        // The back button sends an intent to MainActivity carrying the remaining count 1 and the
        // course bean of course 21.
        Intent main = follow();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("number", 0));
        assertEquals(21, ((TaskParamBean) main.getSerializableExtra("taskParamBean")).courseid);
    }

    /** Redoes the book: 104 answered right (C), 102 wrong (B), then hands in and reopens the book. */
    private void redo(boolean autoRemove) throws Exception {
        openBook();
        click(R.id.tv_chongzuo);
        follow(SubjectActivity.class);
        assertEquals("复习错题", text(R.id.subject_tittle));
        if (autoRemove) {
            click(R.id.seting);
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The settings popup's removewrong entry switches auto-remove on before any answer is
            // given.
            popup.findViewById(R.id.removewrong).performClick();
            settle();
        }
        for (int i = 0; i < 2; i++) {
            ListView options = (ListView) page(i).findViewById(R.id.mGridView);
            // Page i gets option 2 - i. Page 0 (104) gets index 2, C, which is right; page 1 (102)
            // gets index 1, B, which is wrong. The item position also serves as the id.
            options.performItemClick(options.getChildAt(2 - i), 2 - i, 2 - i);
            settle();
        }
        // After w_positive the answer sheet DaTiKa opens; jiaojuan there hands the answers in and
        // ResultGrade follows.
        click(R.id.w_positive);
        follow(DaTiKa.class);
        click(R.id.jiaojuan);
        follow(ResultGrade.class);
        // Either way the result says one wrong question is left, because 102 was answered wrong.
        assertEquals("剩余：1道错题", text(R.id.jilu));
        openBook();
    }

    @Test
    public void rightAnswerLeavesTheBookOnlyWithAutoRemoveOn() throws Exception {
        login("test", "123456");
        redo(false);
        // Without auto-remove the right answer to 104 leaves it in the book, so the count stays 2;
        // with auto-remove 104 leaves and 1 remains.
        assertEquals("2", text(R.id.tv_tishu));
        redo(true);
        assertEquals("1", text(R.id.tv_tishu));
    }

    @Test
    public void emptyBookShowsTheEmptyViewWithoutClearButton() throws Exception {
        login("lisi", "654321");
        openBook();
        assertEquals(View.VISIBLE, view(R.id.fl_wrong).getVisibility());
        // With no questions the clear button is hidden as well.
        assertEquals(View.GONE, view(R.id.iv_right).getVisibility());
    }
}
