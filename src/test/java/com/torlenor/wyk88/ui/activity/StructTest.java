/*
 * Follows a course's chapter practice from the course detail to its structure, then to a unit's
 * task pager. A test card there opens SubjectActivity in test mode with the unit's four questions.
 * card finds a card's start button by its title and is also used by ResourceManageTest. The task
 * list's back button sends an intent to StructActivity carrying the unit's struct id.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A course's structure, a unit's task cards, a card opened by its type, back to the structure. */
public class StructTest extends AppTest {

    void tap(String text) throws InterruptedException {
        tap(current.getWindow().getDecorView(), text);
        settle();
    }

    /** The start button of the task card titled title (TaskActivity's pager). */
    static View card(View root, String title) {
        // Climbs from the title text to the ViewPager's direct child, the whole card, so the
        // positiveButton found is the one on that card.
        View v = find(root, title);
        while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
        return v.findViewById(R.id.positiveButton);
    }

    @Test
    public void unitOfTheStructureOpensItsTestThenBackToTheStructure() throws Exception {
        login("test", "123456");
        tap("初级会计实务精讲班");
        follow(ClassDetailactivity.class);
        click(R.id.rb_2);
        tap("章节精练");
        StructActivity struct = follow(StructActivity.class);
        assertEquals("章节精练", struct.tv_center.getText().toString());
        // The unit list starts with progress 0 of 2.
        assertNotNull(find(current.getWindow().getDecorView(), "进度：0/2"));
        tap("第一节 货币资金");

        TaskActivity tasks = follow(TaskActivity.class);
        assertEquals("第一节 货币资金", tasks.tv_center.getText().toString());
        assertEquals("1/2", ((TextView) view(R.id.jishu)).getText().toString());
        card(current.getWindow().getDecorView(), "货币资金测试").performClick();
        settle();
        // The card hands SubjectActivity a FinishBean naming task 13 of struct 303, and the
        // question list it fills holds four questions.
        FinishBean b = (FinishBean) follow(SubjectActivity.class).getIntent().getSerializableExtra("finishbean");
        assertEquals("13", b.taskId);
        assertEquals("303", b.structid);
        assertTrue(MyApplication.getInstance().isTest);
        assertEquals(4, MyApplication.ti1.size());

        // The task list's back button starts StructActivity again, passing the unit's struct 303
        // in its TaskParamBean.
        tasks.back.performClick();
        settle();
        Intent back = follow();
        assertEquals(StructActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("303", ((TaskParamBean) back.getSerializableExtra("taskParamBean")).structid);
    }
}
