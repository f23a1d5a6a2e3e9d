/*
 * Sits the stage test of paper 5 through the ExamSteps helpers, which open a task card, pick
 * options on the shown page, open the answer sheet and reach the report. A paper with a short
 * answer asks for manual grading at hand-in. The screen then returns with only that question,
 * which is graded, and the report shows the score, the counts and the task's saved status and
 * wrong questions. The first test also passes tasks 1-4 through the api, so the stage is complete
 * and the next stage opens. The second test fails the paper and follows analysis, a retake and
 * saving a half-done test.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sitting a test (阶段测试, paper 5: two single, one multiple, one short answer), grading it, the report. */
public class ResultGradeTest extends ExamSteps {

    @Test
    public void sitLastTestOfStageGradeItAndGoOn() throws Exception {
        SubjectActivity screen = openCard("基础阶段测试");
        for (int id = 1; id <= 4; id++) {
            // Passing tasks 1 to 4 of the stage through the api leaves paper 5 as the last open
            // task, which the stage-complete dialog at the end needs.
            api("finishtask", "status=1&score=3&packageid=11&taskid=" + id);
        }
        assertTrue(MyApplication.getInstance().isTest);
        // A test runs on a 30-minute timer.
        assertEquals("00:30:00", text(screen, R.id.chronometer));
        // 501 gets D, its right answer as the second test's analysis shows; 502 gets A.
        pick(3);
        pick(0);
        // two of the three right options: a partial answer scores nothing
        pickAll(page(), 0, 1);
        ((EditText) page().findViewById(R.id.ui_et_jianda)).setText("按权责归属期确认收入和费用");

        Intent sheet = openSheet();
        assertEquals("单项选择题", text(current, R.id.tixing));
        click(R.id.jiaojuan);
        assertEquals("您的试卷含有主观题，需手动评分\n才能评估完整测试结果！",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.w_message));
        // w_negative chooses to grade by hand, which takes the user back to the question screen.
        click(R.id.w_negative);
        backTo(screen, sheet);
        // only the short answer is left to grade, with what was typed before the sheet was opened
        assertEquals(1, SubjectActivity.mPageViews.size());
        assertEquals("按权责归属期确认收入和费用", text(page(), R.id.ui_et_jianda));
        page().findViewById(R.id.ui_btn_jianda).performClick();
        // Marks the typed short answer as right.
        page().findViewById(R.id.ui_btn_jianda_right).performClick();

        openSheet();
        assertEquals("查看报告", text(current, R.id.jiaojuan));
        click(R.id.jiaojuan);
        toReport();
        // Two right answers, 501 and the graded short answer, make 12 points. 502 and 503 count as
        // wrong and land in the error list, while 501 does not.
        assertEquals("12分", text(current, R.id.fenshu));
        assertEquals("正确：2", text(current, R.id.tv_dui));
        assertEquals("错误：2", text(current, R.id.tv_cuo));
        assertEquals("哇！恭喜，一个小目标实现啦", text(current, R.id.tv_mubiao));
        JsonObject t = task(5);
        assertEquals(1, t.get("status").getAsInt());
        assertEquals(12.0, t.get("myscore").getAsDouble(), 0);
        String wrongs = api("geterrorbytask", "taskid=5");
        assertTrue(wrongs, wrongs.contains("\"Id\":502") && wrongs.contains("\"Id\":503") && !wrongs.contains("\"Id\":501"));

        // every task of 基础阶段 is passed now: the next step is the course's next stage
        click(R.id.tv_right);
        // The first tap on tv_right may only toast that data is still loading; in that case it is
        // tapped once more and the dialog is awaited.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                || "获取数据中，请稍后再点击".equals(toast()));
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            click(R.id.tv_right);
            until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.w_message).startsWith("基础阶段完成。"));
        // w_next moves on to the next stage, announced by a toast, on the structure screen.
        click(R.id.w_next);
        waitScreen();
        assertEquals("基础阶段完成，进入强化阶段", toast());
        follow(StructActivity.class);
    }

    @Test
    public void failedTestShowsAnalysisAndCanBeRetakenOrSaved() throws Exception {
        openCard("基础阶段测试");
        // Only the first question is answered, with A, and the hand-in is confirmed with
        // w_positive.
        pick(0);
        openSheet();
        click(R.id.jiaojuan);
        click(R.id.w_positive);
        toReport();
        ResultGrade report = (ResultGrade) current;
        assertEquals("0分", text(current, R.id.fenshu));
        assertEquals("正确：0", text(current, R.id.tv_dui));
        assertEquals("错误：1", text(current, R.id.tv_cuo));
        assertEquals("未做：3", text(current, R.id.tv_wei));
        assertEquals("别灰心！再接再厉", text(current, R.id.tv_mubiao));
        JsonObject t = task(5);
        // A failed sitting keeps status 0 but counts as tried, with exed 1.
        assertEquals(0, t.get("status").getAsInt());
        assertEquals(1, t.get("exed").getAsInt());

        click(R.id.jiexi);
        waitScreen();
        SubjectActivity analysis = follow(SubjectActivity.class);
        until(() -> SubjectActivity.mPageViews != null && SubjectActivity.mPageViews.size() > 0);
        assertTrue(MyApplication.getInstance().isJieXi);
        assertEquals("您的答案：A", text(page(), R.id.youranswer));
        assertEquals("正确答案：D", text(page(), R.id.correctanswer));
        // In analysis the options can't be chosen, so option D's row is disabled.
        assertFalse(((ListView) page().findViewById(R.id.mGridView)).getAdapter().isEnabled(3));
        analysis.onBackPressed();
        assertTrue(analysis.isFinishing());

        current = report;
        click(R.id.again);
        waitScreen();
        SubjectActivity again = follow(SubjectActivity.class);
        until(() -> SubjectActivity.mPageViews != null && SubjectActivity.mPageViews.size() > 0);
        // A retake leaves analysis mode, restarts the 30-minute timer, clears the stored answer
        // and enables the options again.
        assertFalse(MyApplication.getInstance().isJieXi);
        assertEquals("00:30:00", text(again, R.id.chronometer));
        assertEquals("", MyApplication.ti1.get(0).Useranswer);
        assertTrue(((ListView) page().findViewById(R.id.mGridView)).getAdapter().isEnabled(3));

        // leaving half done saves the test for later and goes back to the stage's task list
        pick(3);
        // Leaving through iv_backs and w_negative saves the answers and sets the task's status to
        // 2; reopening the card restores answer 3, the D picked before.
        click(R.id.iv_backs);
        click(R.id.w_negative);
        waitScreen();
        follow(TaskActivity.class);
        assertEquals(2, task(5).get("status").getAsInt());
        startCard("基础阶段测试");
        assertEquals("3", MyApplication.ti1.get(0).Useranswer);
    }
}
