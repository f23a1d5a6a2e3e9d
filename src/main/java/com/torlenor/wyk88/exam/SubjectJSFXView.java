/*
 * A case-analysis page that fills the inherited inner pager on its first load. It picks from the
 * shared ti1 list the QType 9 questions whose QuestionGroupId or SID equals this case's Id. In
 * wrong-only mode (zhikancuo), it keeps only those that are done and wrong. Each one is marked as
 * a multiple-choice sub-question. The case's score is split evenly between them. Each load resumes
 * the current sub-page and sets the counter from its qidx.
 */
package com.torlenor.wyk88.exam;

import android.support.v4.view.ViewPager;

import com.torlenor.wyk88.common.AppConfig;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.ui.activity.SubjectActivity;
import com.torlenor.wyk88.utils.Utils;

/**
 * Case-analysis page (QType 5): the compound page of SubjectJDFHView, whose sub-questions here are
 * the QType 9 choice questions of the case, each shown as a multiple-choice page.
 */
public class SubjectJSFXView extends SubjectJDFHView {

    private SubjectActivity activity;
    private FinishBean finishBean;

    public SubjectJSFXView(SubjectActivity context, FinishBean bean) {
        super(context, bean);
        this.activity = context;
        this.finishBean = bean;
    }

    @Override
    public void loadData() {
        getGroup().isFL = true;
        if (adapter == null) {
            QuestionGroup parent = getGroup();
            for (QuestionGroup g : MyApplication.ti1) {
                if (g.QType == 9 && (g.QuestionGroupId == parent.Id || g.SID == parent.Id)
                        && (!SubjectActivity.zhikancuo || (g.isDone && g.iserror == 2))) {
                    list.add(g);
                }
            }
            if (list.size() > 0) {
                if (Utils.isEmpty(parent.Score)) {
                    parent.Score = "10";
                }
                // An empty Score counts as "10". For example, 10 over 3 sub-questions gives about
                // 3.333 each. A non-numeric Score makes Double.valueOf throw.
                xtiScore = Double.valueOf(parent.Score) / list.size();
                parent.xiaoScore = xtiScore;
            }
            mPageViews.clear();
            for (QuestionGroup g : list) {
                g.isXiao = true;
                g.uQuestionType = AppConfig.TYPE_DUO;
                mPageViews.add(new BaseSubView(activity, g, finishBean));
            }
            viewSize = mPageViews.size();
            adapter = new GuidePageAdapter(mPageViews);
            mViewPager.setAdapter(adapter);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showPage(position);
                    refreshscore();
                }
            });
            initTitle();
            // A saved sub-page index is restored once, then reset, so later loads do not jump
            // back. Index 0 and out-of-range values are ignored.
            if (parent.nowxiao != 0 && parent.nowxiao < viewSize) {
                mViewPager.setCurrentItem(parent.nowxiao);
                parent.nowxiao = 0;
            }
        }
        // Runs on every load, including the first, so the visible sub-page is resumed.
        showPage(mViewPager.getCurrentItem());
    }

    private void showPage(int position) {
        // Guards against an index past the end. After an empty build, nothing happens.
        if (position < mPageViews.size()) {
            mPageViews.get(position).onResume();
            tvtishu.setText(list.get(position).qidx + "/" + SubjectActivity.size);
        }
    }
}
