/*
 * A page for a typed short answer, built lazily on its first onResume. Each edit saves the text
 * into the group's Useranswer and sets isDone when the text is not empty. The answer button saves
 * and then reveals the reference answer, the analysis, an optional video and the self-grading row.
 * Grading saves the text, sets iserror and isDone, and updates the wrong-question removal queue
 * through SubjectDanView.removeRight. In review mode (isJieXi), the field is disabled, the answer
 * shows at once and grading is hidden.
 */
package com.torlenor.wyk88.exam;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.ui.activity.SubjectActivity;
import com.torlenor.wyk88.ui.activity.VideoActicity_jiexi;
import com.torlenor.wyk88.utils.Utils;

/**
 * Short-answer page (QType 12, and the QType 11 parts of a compound short answer). The typed text
 * is the answer; after "查看答案" the user grades it against the reference answer (iserror 1 right,
 * 2 wrong), which the answer sheet needs for its manual grading.
 */
public class JiandaView extends BaseSubjectChildView {

    public EditText editText;
    private FinishBean bean;

    public JiandaView(SubjectActivity context, FinishBean bean) {
        super(context, R.layout.ui_view_jianda, true, bean);
        this.bean = bean;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
        // The null check makes the build run once. Without it, every resume would add another
        // TextWatcher and set of click listeners.
        if (editText == null) {
            initData();
            initTitle();
        }
    }

    @Override
    public void initData() {
        QuestionGroup g = getGroup();
        // Sub-questions leave the counter alone. Otherwise, for example, qidx 3 of size 20 shows
        // "3/20", and a single page shows "1/1".
        if (!g.isXiao) {
            tvtishu.setText(SubjectActivity.viewSize != 1 ? g.qidx + "/" + SubjectActivity.size : "1/1");
        }
        editText = (EditText) viewById(R.id.ui_et_jianda);
        // The stored answer is restored before the watcher is attached, so restoring does not
        // trigger save.
        editText.setText(g.Useranswer);
        editText.setEnabled(!MyApplication.getInstance().isJieXi);
        // typed text is the answer even when the sheet is opened straight from this page
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves on every keystroke. Clearing the field resets isDone to false.
                save();
            }
        });
        viewById(R.id.ui_btn_jianda).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                showAnswer();
            }
        });
        viewById(R.id.ui_btn_jianda_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grade(1);
            }
        });
        viewById(R.id.ui_btn_jianda_wrong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grade(2);
            }
        });
        // A nonzero iserror means the answer was already self-graded. Reopening the page then
        // shows the answer and the grade again.
        if (MyApplication.getInstance().isJieXi || g.iserror != 0) {
            showAnswer();
        }
    }

    private void save() {
        String s = editText.getText().toString();
        getGroup().Useranswer = s;
        getGroup().isDone = !s.equals("");
    }

    private void grade(int iserror) {
        QuestionGroup g = getGroup();
        // Even an empty answer counts as done once it is graded.
        save();
        g.iserror = iserror;
        g.isDone = true;
        // Queues this question's id for removal or drops it, according to the new iserror.
        SubjectDanView.removeRight(bean, g);
        showGrade();
    }

    /**
     * Shows the iserror value as text: 1 is right, 2 is wrong, and anything else asks the user to
     * grade.
     */
    private void showGrade() {
        int iserror = getGroup().iserror;
        ((TextView) viewById(R.id.ui_tv_jianda_grade)).setText(iserror == 1 ? "自评：答对" : iserror == 2 ? "自评：答错" : "请对照参考答案自评");
    }

    private void showAnswer() {
        final QuestionGroup g = getGroup();
        viewById(R.id.ui_btn_jianda).setVisibility(View.GONE);
        viewById(R.id.ui_layout_jianda_jx).setVisibility(View.VISIBLE);
        ((TextView) viewById(R.id.ui_tv_jianda_answer)).setText(Html.fromHtml(g.Answer == null ? "" : g.Answer).toString().trim());
        ((TextView) viewById(R.id.ui_tv_jianda_analysis)).setText(Html.fromHtml(g.Analysis == null ? "" : g.Analysis).toString().trim());
        View btnsp = viewById(R.id.btn_sp);
        if (Utils.isEmpty(g.VedioUrl)) {
            btnsp.setVisibility(View.GONE);
        } else {
            btnsp.setVisibility(View.VISIBLE);
            btnsp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the part after the first "=", so "vid=123" gives "123". Without "=",
                    // indexOf is -1 and the whole string is passed.
                    VideoActicity_jiexi.openVideo(mContext, g.VedioUrl.substring(g.VedioUrl.indexOf("=") + 1));
                }
            });
        }
        // The grading row is shown only outside review mode.
        viewById(R.id.ui_ll_jianda_grade).setVisibility(MyApplication.getInstance().isJieXi ? View.GONE : View.VISIBLE);
        showGrade();
    }
}
