/*
 * Checks the rules TaskActivity and the stage screen apply to task cards. A trial account may open
 * only free tasks, tasks unlock in order, a card's type decides whether a video or a practice
 * session opens, and an expired app key sends the user back to login. Cards are found by their
 * title text, and each tap is followed by settle before the next step. The FinishBean passed to
 * SubjectActivity tells which task and question type a practice run got.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The task rules: trial locks, unlocking in order, what a task's type opens, the wrong row, re-login. */
public class TaskTest extends AppTest {

    private void tap(String text) throws InterruptedException {
        tap(current.getWindow().getDecorView(), text);
        settle();
    }

    private void startCard(String title) throws InterruptedException {
        StructTest.card(current.getWindow().getDecorView(), title).performClick();
        settle();
    }

    private FinishBean subject() throws Exception {
        // Reads the task data handed over under the extra "finishbean" of the SubjectActivity just
        // started.
        return (FinishBean) follow(SubjectActivity.class).getIntent().getSerializableExtra("finishbean");
    }

    private void openPlate(String name) throws Exception {
        // The plates are listed under the second tab, then opened by name.
        click(R.id.rb_2);
        tap(name);
    }

    @Test
    public void trialOpensOnlyFreeTasksAndThePlateListsEachTaskOnce() throws Exception {
        login("test", "123456");
        click(R.id.text2);
        tap("中级会计实务全程班");
        follow(ClassDetailactivity.class);
        openPlate("基础阶段");
        follow(TaskActivity.class);
        assertEquals("1/5", ((TextView) view(R.id.jishu)).getText().toString());

        startCard("简答题练习");
        assertEquals("试用只能学习免费任务，购买课程后即可学习全部内容", ((TextView) view(R.id.w_message)).getText().toString());
        // Accepting the trial notice leads back to the course detail, not into the task.
        click(R.id.w_positive);
        follow(ClassDetailactivity.class);
        assertEquals("中级会计实务全程班", ((TextView) view(R.id.tittle_class)).getText().toString());

        openPlate("基础阶段");
        follow(TaskActivity.class);
        // Opening the plate a second time still counts five tasks, so its tasks are not listed
        // twice.
        assertEquals("1/5", ((TextView) view(R.id.jishu)).getText().toString());
        startCard("多选题练习");
        // The free multiple-choice task opens practice as task "2".
        assertEquals("2", subject().taskId);
    }

    @Test
    public void typesOpenVideoAndPractice() throws Exception {
        login("test", "123456");
        tap("初级会计实务精讲班");
        follow(ClassDetailactivity.class);
        openPlate("视频课程");
        follow(JiChuJieDuan_no.class);
        click(R.id.bf);
        follow(VideoActicity_jiexi.class);

        launch(MainActivity.class);
        tap("初级会计实务精讲班");
        follow(ClassDetailactivity.class);
        openPlate("基础阶段");
        follow(TaskActivity.class);
        startCard("多选题练习");
        assertEquals(2, subject().types);
        assertFalse(MyApplication.getInstance().isTest);
        // A practice run of type 2, outside test mode, loads three questions into the shared ti1
        // list.
        assertEquals(3, MyApplication.ti1.size());
    }

    @Test
    public void stageUnlocksInOrderAndItsWrongRowRedoesTheWrongQuestions() throws Exception {
        login("test", "123456");
        // the stage screen as BaseActivity.gojieduan2 opens it for a course's next plate
        TaskParamBean tp = new TaskParamBean();
        tp.packageid = 11;
        tp.courseid = 21;
        tp.plateid = "101";
        tp.type = 1;
        tp.issort = 1;
        tp.layout = 1;
        launch(JiChuJieDuan.class, new Intent(current, JiChuJieDuan.class).putExtra("taskParamBean", tp));
        assertEquals("基础阶段", ((TextView) view(R.id.text_common)).getText().toString());

        tap("简答题练习");
        // The second task stays locked until the first is done.
        assertEquals("请先完成上一个任务", toast());
        tap("阶段错题复习任务");
        FinishBean b = subject();
        assertEquals("复习错题", b.tittle);
        // The review row loads only the two questions answered wrong.
        assertEquals(2, MyApplication.ti1.size());
    }

    @Test
    public void anExpiredSessionLeadsBackToLogin() throws Exception {
        login("test", "123456");
        tap("初级会计实务精讲班");
        follow(ClassDetailactivity.class);
        // Swapping the app key makes the next load fail as an expired session. The plate's task
        // list answers this by opening login.
        MyApplication.CallResult.appkey = "expired";
        openPlate("基础阶段");
        follow(TaskActivity.class);
        follow(LoginActivity.class);
        assertEquals("登录已失效，请重新登录", toast());
    }
}
