/*
 * A page for single-choice and true/false questions, built on its first onResume. initData fills
 * the option list from SOption, restores an earlier pick and handles taps. A tap stores the option
 * index and grades it by exact string match with Answer. It then updates the removal queue, and
 * either shows the analysis or moves the pager on, depending on SubjectActivity.typeset. The
 * analysis panel shows the answers as letters, a right or wrong icon, the analysis, the knowledge
 * point and an optional video. In wrong-question mode it also lets the user change the recorded
 * reason, or remove the question on the server and drop its page from SubjectActivity's static
 * page list.
 */
package com.torlenor.wyk88.exam;

import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.ui.activity.SubjectActivity;
import com.torlenor.wyk88.ui.activity.VideoActicity_jiexi;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CustomDialog;
import com.torlenor.wyk88.widget.CustomDialog_qitareason;
import com.torlenor.wyk88.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Single-choice and true/false page. The answer is the 0-based index of the picked option, so B
 * is "1"; a tap answers at once and moves on as the settings (SubjectActivity.typeset) say.
 */
public class SubjectDanView extends BaseSubjectChildView {

    /**
     * Preset reasons for tags 1 to 4, indexed as errortagid - 1. Tag 5 is a free-text reason kept
     * in Errorcontent.
     */
    private static final String[] REASONS = {"未学习相关知识点", "学过了，但不知道如何解题", "题目概念有点混淆", "粗心大意了"};
    private SubjectActivity mcontext;
    private FinishBean bean;
    private SubjectAdapter adapter;
    private MyListView mGridView;
    private View layout_jx;
    private TextView youranswer, correctanswer, tvshitijiexi, zhishidian;
    private ImageView zq;

    public SubjectDanView(SubjectActivity context, FinishBean bean) {
        super(context, R.layout.view_subject_duo, true, bean);
        this.mcontext = context;
        this.bean = bean;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
        // The null check keeps initData and its listener to one run per page.
        if (adapter == null) {
            initData();
            initTitle();
        }
    }

    @Override
    public void initData() {
        final QuestionGroup g = getGroup();
        // For example, qidx 4 of size 30 shows "4/30". When there is only one page, it shows
        // "1/1".
        tvtishu.setText(SubjectActivity.viewSize != 1 ? g.qidx + "/" + SubjectActivity.size : "1/1");
        mGridView = (MyListView) viewById(R.id.mGridView);
        layout_jx = viewById(R.id.layout_jx);
        youranswer = (TextView) viewById(R.id.youranswer);
        correctanswer = (TextView) viewById(R.id.correctanswer);
        tvshitijiexi = (TextView) viewById(R.id.tvshitijiexi);
        zhishidian = (TextView) viewById(R.id.zhishidian);
        zq = (ImageView) viewById(R.id.iv_zq);
        // These controls of the view_subject_duo layout are not used for a single pick.
        viewById(R.id.submit_duo).setVisibility(View.GONE);
        viewById(R.id.jiarucuoti).setVisibility(View.GONE);
        viewById(R.id.rl_shoucang).setVisibility(View.GONE);
        viewById(R.id.shitijiexi).setVisibility(View.GONE);
        layout_jx.setVisibility(View.GONE);
        ArrayList<DataBean> list = StringManager.getSubjectList2(g.SOption);
        // A null option list becomes an empty adapter, so the page shows no options instead of
        // failing.
        adapter = new SubjectAdapter(mContext, list == null ? new ArrayList<DataBean>() : list);
        mGridView.setAdapter(adapter);
        // The earlier pick is restored before the listener is attached, so restoring does not
        // count as an answer.
        checkUserAnswer();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setOnItemCheck(position);
                // Stores the index as a string, and the grading below compares it with Answer
                // exactly. For example, with Answer "1", tapping B stores "1", which gives iserror
                // 1; tapping A stores "0", which gives 2.
                g.Useranswer = position + "";
                g.isDone = true;
                g.iserror = g.Useranswer.equals(g.Answer) ? 1 : 2;
                removeRight(bean, g);
                int p = SubjectActivity.mViewPager.getCurrentItem();
                // The page is last when p + 1 reaches viewSize. For example, with viewSize 10,
                // index 9 is last.
                boolean last = p + 1 >= SubjectActivity.viewSize;
                // typeset 2 always shows the analysis, and typeset 1 shows it only after a wrong
                // pick. In every other case the pager advances, or the hand-in dialog opens on the
                // last page.
                if (SubjectActivity.typeset == 2 || (SubjectActivity.typeset == 1 && g.iserror == 2)) {
                    showJiexiView();
                    // Locks the list so the answer cannot change after the analysis is shown.
                    mGridView.setEnabled(false);
                    if (last) {
                        openLastDialog();
                    }
                } else if (last) {
                    openLastDialog();
                } else {
                    SubjectActivity.mViewPager.setCurrentItem(p + 1);
                }
            }
        });
        if (MyApplication.getInstance().isJieXi) {
            showJiexiView();
        }
    }

    private void checkUserAnswer() {
        try {
            // A null or non-numeric Useranswer makes parseInt throw, which is caught, so nothing
            // is checked.
            adapter.setOnItemCheck(Integer.parseInt(getGroup().Useranswer));
        } catch (Exception e) {
            // not answered
        }
    }

    /**
     * In a wrong-question review with auto-remove on, a right answer is queued for removal once,
     * and taken off the queue again when the answer turns wrong.
     */
    static void removeRight(FinishBean bean, QuestionGroup g) {
        // CallResult is read only after both bean flags pass, so a user must be logged in at that
        // point.
        if (bean.isError && !bean.isliulanError && MyApplication.CallResult.removeerror == 1) {
            String s = SubjectActivity.removeStr == null ? "" : SubjectActivity.removeStr;
            StringBuilder sb = new StringBuilder();
            // Rebuilds the comma list without this id, dropping empty entries as well.
            for (String id : s.split(",")) {
                if (!id.equals("") && !id.equals(g.Id + "")) {
                    sb.append(sb.length() == 0 ? "" : ",").append(id);
                }
            }
            // For example, with removeStr "7,12" and Id 12, a right answer gives "7,12" again, and
            // a wrong one gives "7".
            if (g.iserror == 1) {
                sb.append(sb.length() == 0 ? "" : ",").append(g.Id);
            }
            SubjectActivity.removeStr = sb.toString();
        }
    }

    private void openLastDialog() {
        // Scoring papers never offer the hand-in prompt from here.
        if (bean.ispingfen) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mcontext);
        builder.setTitle("提示");
        builder.setMessage("当前已是最后一题，是否交卷");
        builder.setPositiveButton("交卷", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // the screen's answer-sheet button hands the paper in
                mcontext.findViewById(R.id.iv_kp).performClick();
            }
        });
        builder.setNegativeButton("继续做题", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private static String letters(String answer) {
        // Maps each ":"-separated index to a letter. For example, "0:2" gives "A C". A part that
        // is not a number is kept as it stands, and "" gives "".
        StringBuilder sb = new StringBuilder();
        for (String s : answer.split(":")) {
            try {
                sb.append((char) ('A' + Integer.parseInt(s.trim()))).append(' ');
            } catch (Exception e) {
                sb.append(s);
            }
        }
        return sb.toString().trim();
    }

    private void showJiexiView() {
        final QuestionGroup g = getGroup();
        layout_jx.setVisibility(View.VISIBLE);
        // The earlier pick is checked again, because in review mode the panel can open without any
        // tap.
        checkUserAnswer();
        boolean answered = !Utils.isEmpty(g.Useranswer);
        correctanswer.setText("正确答案：" + letters(g.Answer == null ? "" : g.Answer));
        youranswer.setText("您的答案：" + (answered ? letters(g.Useranswer) : "未作答"));
        if (answered) {
            // Picks the icon with the same exact string match that is used when grading a tap.
            Picasso.with(mContext).load(g.Useranswer.equals(g.Answer) ? R.drawable.zhenque_icon : R.drawable.cuowu_icon_jiexi).into(zq);
        } else {
            zq.setVisibility(View.GONE);
        }
        tvshitijiexi.setVisibility(View.VISIBLE);
        tvshitijiexi.setText(Html.fromHtml(g.Analysis == null ? "" : g.Analysis).toString().trim());
        zhishidian.setText(g.KenName);
        View btnsp = viewById(R.id.btn_sp);
        if (Utils.isEmpty(g.VedioUrl)) {
            btnsp.setVisibility(View.GONE);
            viewById(R.id.tvsp).setVisibility(View.GONE);
        } else {
            btnsp.setVisibility(View.VISIBLE);
            btnsp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoActicity_jiexi.openVideo(mContext, g.VedioUrl.substring(g.VedioUrl.indexOf("=") + 1));
                }
            });
        }
        viewById(R.id.studyadvice).setVisibility(View.GONE);
        viewById(R.id.studyadvicecontent).setVisibility(View.GONE);
        View reason = viewById(R.id.wrongreason);
        // The reason row shows only in wrong-question mode with a recorded tag. Tags 1 to 4 come
        // from REASONS, so 2 shows REASONS[1]; higher tags show Errorcontent.
        if (bean.isError && g.errortagid > 0) {
            ((TextView) viewById(R.id.tv_rs)).setText(g.errortagid <= REASONS.length ? REASONS[g.errortagid - 1] : g.Errorcontent);
            reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseReason();
                }
            });
            viewById(R.id.de_rs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmRemove();
                }
            });
        } else {
            reason.setVisibility(View.GONE);
        }
    }

    /** Changes the reason the wrong question was recorded with, as the other question views do. */
    private void chooseReason() {
        View layout = View.inflate(mContext, R.layout.popwindow_choosewrong, null);
        final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        // The six rows map to tags 1 to 6. Tags 1 to 4 are presets, tag 5 opens the free-text
        // dialog, and tag 6 (cancel) only closes the popup.
        int[] rows = {R.id.wrong1, R.id.wrong2, R.id.wrong3, R.id.wrong4, R.id.wrong5, R.id.btn_cancel};
        for (int i = 0; i < rows.length; i++) {
            final int tag = i + 1;
            layout.findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    if (tag <= REASONS.length) {
                        updateReason(tag, REASONS[tag - 1]);
                    } else if (tag == 5) {
                        otherReason();
                    }
                }
            });
        }
    }

    private void otherReason() {
        final CustomDialog_qitareason.Builder builder = new CustomDialog_qitareason.Builder(mcontext);
        builder.setTitle("请输入错误原因");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                updateReason(5, builder.getMessage());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void updateReason(int tag, String text) {
        QuestionGroup g = getGroup();
        // The local fields and the label change before the request is sent, and they are not tied
        // to its outcome.
        g.errortagid = tag;
        g.Errorcontent = text;
        ((TextView) viewById(R.id.tv_rs)).setText(text);
        // The stage id is structid when bean.type is 0, and plateid otherwise. The removal request
        // uses the same rule.
        String stageid = bean.type == 0 ? bean.structid : bean.plateid;
        OkGoUtils.getInstance().updateerrortag(MyApplication.CallResult.appkey, tag + "", text, bean.packageId, stageid,
                g.Id + "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String result, HashMap<String, Object> map) {
                        ToastUtil.show(mContext, JsonUtil.parseJsonToBean(result, ResultBean.class).message);
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {
                    }
                });
    }

    /** Takes the question out of the wrong-question book and off this review. */
    private void confirmRemove() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mcontext);
        builder.setTitle("提示");
        builder.setMessage("确认移除吗");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String stageid = bean.type == 0 ? bean.structid : bean.plateid;
                OkGoUtils.getInstance().removeerrorquestion(MyApplication.CallResult.appkey, bean.packageId, stageid,
                        getGroup().Id + "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
                            @Override
                            public boolean onSuccess(String result, HashMap<String, Object> map) {
                                ResultBean rb = JsonUtil.parseJsonToBean(result, ResultBean.class);
                                // A result of 0 is the only case treated as success. Any other
                                // parsed result shows the server's message.
                                if (rb != null && rb.result == 0) {
                                    ToastUtil.show(mContext, "移除成功");
                                    dropPage();
                                } else if (rb != null) {
                                    ToastUtil.show(mContext, rb.message);
                                }
                                return false;
                            }

                            @Override
                            public void onErroe(Call call, Exception e) {
                            }
                        });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void dropPage() {
        // Removes the question from the shared list and its page from the static page list. The
        // loop breaks right after the removal, because going on with the for-each after remove
        // would throw ConcurrentModificationException.
        MyApplication.ti1.remove(getGroup());
        for (BaseSubView page : SubjectActivity.mPageViews) {
            if (page.getChildView() == this) {
                SubjectActivity.mPageViews.remove(page);
                break;
            }
        }
        SubjectActivity.viewSize = SubjectActivity.mPageViews.size();
        // size counts the questions shown in the counters, so "3/20" later reads "3/19".
        SubjectActivity.size--;
        // When the last page is removed, the screen hands over to fanhuitask instead of showing an
        // empty pager.
        if (SubjectActivity.viewSize == 0) {
            mcontext.fanhuitask(bean);
            return;
        }
        // A new adapter makes the pager rebuild its pages, and the current index is clamped. For
        // example, with 5 pages on index 4, one removal gives viewSize 4 and p = min(4, 3) = 3.
        int p = Math.min(SubjectActivity.mViewPager.getCurrentItem(), SubjectActivity.viewSize - 1);
        SubjectActivity.mViewPager.setAdapter(new GuidePageAdapter(SubjectActivity.mPageViews));
        SubjectActivity.mViewPager.setCurrentItem(p);
    }
}
