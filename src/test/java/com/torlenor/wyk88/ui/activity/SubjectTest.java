/*
 * Drives practice sessions in SubjectActivity with the step helpers of ExamSteps. Answering moves
 * the pager, the answer card jumps between questions, and handing in leads to a report whose
 * counts are checked against known answers; the analysis mode then shows the user's and the right
 * options. Compound questions are graded part by part. The error report form and the wrong book
 * are checked by what StandInServer recorded. SubjectActivity keeps its pager and page list in
 * static fields, which the tests read directly and poll until a new session has filled them.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.exam.StringManager;
import com.torlenor.wyk88.exam.SubjectJDFHView;
import com.torlenor.wyk88.model.bean.TaskParamBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Practising a task and reporting an error in a question. */
public class SubjectTest extends ExamSteps {

    @Test
    public void practiseTaskWithAnswerCardThenNextTask() throws Exception {
        SubjectActivity screen = openCard("单选题练习");
        assertEquals("1/4", text(screen, R.id.tv_tishu));
        // Each answer moves one page on: two picks take the counter from 1/4 to 3/4. The third
        // question (103) is left unanswered once the card jumps to the fourth.
        pick(1);
        pick(1);
        assertEquals("3/4", text(screen, R.id.tv_tishu));

        // the answer card lists the four questions; a tap goes back to that question
        Intent sheet = openSheet();
        assertEquals(4, ((RecyclerView) view(R.id.rv_dati)).getAdapter().getItemCount());
        ((RecyclerView) view(R.id.rv_dati)).getChildAt(3).performClick();
        backTo(screen, sheet);
        assertEquals(3, SubjectActivity.mViewPager.getCurrentItem());
        assertEquals("4/4", text(screen, R.id.tv_tishu));

        // Answering the last question does not move on; it asks whether to hand in.
        pick(2);
        assertEquals("当前已是最后一题，是否交卷", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.w_message));
        click(R.id.w_positive);
        waitScreen();
        follow(DaTiKa_timu.class);
        click(R.id.jiaojuan);
        toReport();
        // 101 and 104 right, 102 wrong, 103 skipped; the card's target is 3 right
        assertEquals("正确：2", text(current, R.id.tv_dui));
        assertEquals("错误：1", text(current, R.id.tv_cuo));
        assertEquals("未做：1", text(current, R.id.tv_wei));
        // Two right falls short of the target of 3, so the encouraging line is shown.
        assertEquals("别灰心！再接再厉", text(current, R.id.tv_mubiao));
        JsonObject t = task(1);
        assertEquals(0, t.get("status").getAsInt());
        // The task's stored score equals the two right answers here.
        assertEquals(2.0, t.get("myscore").getAsDouble(), 0);

        // The right-hand title button starts the next task, a session of three questions.
        click(R.id.tv_right);
        waitScreen();
        follow(SubjectActivity.class);
        until(() -> SubjectActivity.mPageViews != null && SubjectActivity.mPageViews.size() > 0);
        assertEquals("1/3", text(current, R.id.tv_tishu));
        assertEquals("资产", text(page(), R.id.tv_duoxuan));
    }

    @Test
    public void optionKeepsTheTextAfterItsLetter() {
        // Only the letter and its first dot are cut, so dots and colons inside the option text
        // survive: "A.C.I.F.价格" gives "C.I.F.价格" and "A.3:2" gives "3:2".
        assertEquals("C.I.F.价格", StringManager.getSubjectList2("A.C.I.F.价格|B.F.O.B.价格").get(0).value);
        assertEquals("3:2", StringManager.getSubjectList1("A.3:2|B.2:3").get(0).value);
    }

    @Test
    public void compoundQuestionsAreGradedByTheirParts() throws Exception {
        openCard("综合题练习");
        // Each compound question is a SubjectJDFHView with its own pager of parts, reached through
        // the outer page's child view.
        SubjectJDFHView shortParts = (SubjectJDFHView) SubjectActivity.mPageViews.get(0).getChildView();
        View part = shortParts.mPageViews.get(0);
        ((EditText) part.findViewById(R.id.ui_et_jianda)).setText("借：原材料；贷：银行存款");
        part.findViewById(R.id.ui_btn_jianda).performClick();
        // The reveal button shows the reference answer. The part is then graded by the user's own
        // verdict, not by comparing the typed text.
        assertTrue(text(part, R.id.ui_tv_jianda_answer).startsWith("借：原材料 50000"));
        part.findViewById(R.id.ui_btn_jianda_right).performClick();
        assertEquals("自评：答对", text(part, R.id.ui_tv_jianda_grade));
        shortParts.mViewPager.setCurrentItem(1);
        settle();
        part = shortParts.mPageViews.get(1);
        part.findViewById(R.id.ui_btn_jianda).performClick();
        part.findViewById(R.id.ui_btn_jianda_wrong).performClick();

        SubjectActivity.mViewPager.setCurrentItem(1);
        settle();
        SubjectJDFHView caseParts = (SubjectJDFHView) SubjectActivity.mPageViews.get(1).getChildView();
        // A single-option part moves the inner pager on by itself, as the next assertion checks.
        pickAll(caseParts.mPageViews.get(0), 1);
        assertEquals(1, caseParts.mViewPager.getCurrentItem());
        // two of the three right options of 406: a partial answer is wrong
        pickAll(caseParts.mPageViews.get(1), 0, 1);
        click(R.id.w_positive);
        waitScreen();
        follow(DaTiKa_timu.class);
        // the card shows the four parts, not the two compound questions holding them
        RecyclerView cells = (RecyclerView) view(R.id.rv_dati);
        until(() -> cells.getChildCount() == 4);
        assertEquals(4, cells.getAdapter().getItemCount());
        click(R.id.jiaojuan);
        toReport();
        // Right: the first short part and the first case part. Wrong: the second short part
        // (self-graded) and the partial answer. Nothing is left undone.
        assertEquals("正确：2", text(current, R.id.tv_dui));
        assertEquals("错误：2", text(current, R.id.tv_cuo));
        assertEquals("未做：0", text(current, R.id.tv_wei));
    }

    /** Opens the error report form of the question on screen from the settings. */
    private ViewGroup errorForm() throws Exception {
        click(R.id.seting);
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settings.getContentView().findViewById(R.id.ll_jiucuo).performClick();
        settle();
        // The form's fields sit in the first child of the dialog content: a grid of error types,
        // then the description box.
        return (ViewGroup) ((ViewGroup) view(R.id.w_content)).getChildAt(0);
    }

    /** Fills in the form as answer error with this description and submits it. */
    private void report(ViewGroup form, String description) throws Exception {
        GridView types = (GridView) form.getChildAt(0);
        // Cell 1 is the type that reaches the server as 答案错误.
        types.performItemClick(types.getChildAt(1), 1, 1);
        ((EditText) form.getChildAt(1)).setText(description);
        click(R.id.w_positive);
        // The thanks toast is polled for, as it does not follow the click at once.
        until(() -> "提交成功，感谢您的反馈".equals(toast()));
    }

    @Test
    public void reportErrorInQuestionAndGiveWrongReason() throws Exception {
        openCard("多选题练习");
        ViewGroup form = errorForm();
        click(R.id.w_positive);
        assertEquals("请选择错误类型", toast());
        // Submitting without a type stops at the toast and sends nothing.
        assertTrue(StandInServer.corrections().isEmpty());
        report(form, "B选项描述有误");
        Map<String, String> report = StandInServer.corrections().get(0);
        assertEquals("201", report.get("qid"));
        assertEquals("答案错误", report.get("errorType"));
        assertEquals("B选项描述有误", report.get("content"));

        // Options are zero-based: 0 and 2 are A and C for question 201. The analysis shows these
        // against the right answer, A B D.
        pickAll(page(), 0, 2);
        pickAll(page(), 0, 1);
        pickAll(page(), 0, 1, 3);
        click(R.id.w_positive);
        waitScreen();
        follow(DaTiKa_timu.class);
        click(R.id.jiaojuan);
        toReport();
        click(R.id.jiexi);
        waitScreen();
        SubjectActivity analysis = follow(SubjectActivity.class);
        until(() -> SubjectActivity.mPageViews != null && page().findViewById(R.id.layout_jx).getVisibility() == View.VISIBLE);
        assertEquals("A C", text(page(), R.id.youranswer));
        assertEquals("A B D", text(page(), R.id.correctanswer));
        // A positive width shows the analysis text was laid out, not only filled in.
        assertTrue(page().findViewById(R.id.tvshitijiexi).getWidth() > 0);
        page().findViewById(R.id.btn_sp).performClick();
        // The video button passes the question's own video id.
        assertEquals("vid-jiexi-201", follow(VideoActicity_jiexi.class).getIntent().getStringExtra("vid"));

        // a wrong answer goes into the wrong book with a reason of the user's own
        current = analysis;
        View add = page().findViewById(R.id.jiarucuoti);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // The wrong5 reason is recorded on the server as EId 5, with the typed text as its
        // content.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wrong5).performClick();
        ((EditText) ((ViewGroup) view(R.id.w_content)).getChildAt(0)).setText("单位看错了");
        click(R.id.w_positive);
        until(() -> "已成功加入了错题！".equals(toast()));
        assertEquals("单位看错了", text(page(), R.id.tv_rs));
        String wrongs = api("geterrorbytask", "taskid=2");
        // The wrong book of task 2 now holds question 201 with that reason.
        assertTrue(wrongs, wrongs.contains("{\"Id\":201,\"EId\":5,\"ErrorContent\":\"单位看错了\""));

        // a one-question session (the collection holds 201 alone) reports that question
        closeScreens();
        TaskParamBean course = new TaskParamBean();
        course.courseid = 21;
        course.packageid = 11;
        launch(MyCollectionActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class)
                .putExtra("courseid", course));
        click(R.id.tv_chakan);
        follow(SubjectActivity.class);
        // The form is opened only once the single page exists, and its report lands as the second
        // correction.
        until(() -> SubjectActivity.mPageViews != null && SubjectActivity.mPageViews.size() == 1);
        report(errorForm(), "题干有误");
        assertEquals("201", StandInServer.corrections().get(1).get("qid"));
    }
}
