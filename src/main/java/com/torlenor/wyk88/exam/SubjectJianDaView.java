/*
 * Shows one multiple-choice question as a list of up to four options, turns the user's picks into
 * an answer string, and in review mode shows the correct answer, the analysis and any recorded
 * wrong-answer reason. onResume calls loadData, which parses the option string on a background
 * thread and then calls initData on the main thread; initData binds the views, builds the adapter
 * and wires the option, video, add-reason, change-reason and remove handlers. Selections are kept
 * in three places that the adapter reads: num (one-based positions), check (zero-based position
 * strings) and each DataBean's isCheck flag. Answers are option indexes 0 to 3 joined by colons,
 * such as "0:2". A first reason goes through showPopwindow and submitWrong, a changed reason
 * through showPopwindow2 and update, and qita collects free text for tag 5.
 */
package com.torlenor.wyk88.exam;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.model.dao.kenDAO;
import com.torlenor.wyk88.ui.activity.SubjectActivity;
import com.torlenor.wyk88.ui.activity.VideoActicity_jiexi;
import com.torlenor.wyk88.utils.HTMLUtils;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.MyLog;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CustomDialog;
import com.torlenor.wyk88.widget.CustomDialog_qitareason;
import com.torlenor.wyk88.widget.JustifyTextView;
import com.torlenor.wyk88.widget.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 多选作答与解析视图，可记录错题原因
 */
public class SubjectJianDaView extends BaseSubjectChildView implements View.OnClickListener{
    /**
     * Option rows. setListViewHeightBasedOnChildren fixes its height to the sum of all rows, so
     * every option is laid out at once.
     */
    private MyListView mGridView;
    /**
     * Options parsed from getGroup().SOption, filled once on the background thread. The adapter
     * reads its size, each row's text and each row's isCheck flag.
     */
    public ArrayList<DataBean> list;
    /**
     * One-based positions of the selected options, so row 0 is stored as 1. The adapter paints a
     * checked box on row t - 1 for each entry t, and the type 9 answer is built from these values.
     */
    List<Integer> num = new ArrayList<>();
    private View layout_jx, layout_ts, layout_da;
    private TextView shitijiexi;
    private TextView zhishidian;
    private TextView youranswer;
    private TextView correctanswer;

    /**
     * Right-or-wrong icon shown in review mode. It is hidden when the user gave no answer.
     */
    private ImageView zq;
    private Button button;
    private SubjectDuoAdapter adapter;
    private TextView studyadvicecontent;
    private TextView studyadvice;
    private ImageView ivrs, ders;
    private TextView tvrs;
    private RelativeLayout reason;
    private int suceedindex=3;
    /**
     * Set to structid when bean.type is 0, otherwise to plateid, and sent with the remove request.
     * submitWrong and update choose their knowledgeId by the same rule.
     */
    private String stageid;
    private ImageView iv_is;
    /**
     * Message code that makes mHander call initData again.
     */
    private final int HANLDER_INIT = 1;
    /**
     * Zero-based positions of the selected options, held as strings. For every type but 9 they are
     * sorted and joined with ":" to form Useranswer. With single-digit positions, string order
     * matches numeric order.
     */
    public List<String> check=new ArrayList<>();
    private TextView tv_da;
    private TextView tv_jx;
    /**
     * Task context. type chooses between structid and plateid; packageId and taskId go into the
     * requests; isError and tittle decide whether reasons are shown in review and whether removal
     * rebuilds the pages.
     */
    private FinishBean bean;
    /**
     * Host activity, used as the context for the pages that are rebuilt after a removal.
     */
    private SubjectActivity mcontext;
    /**
     * Button that starts recording a reason for a wrong answer. It is hidden once a reason exists
     * and shown again after removal or after a failed submit.
     */
    private FloatingActionButton jiaru;
    /**
     * Receives knowledge-point text in type 2 loads. Once it holds text, later type 2 loads return
     * at once.
     */
    private TextView tv_zsd;
    /**
     * True when the free-text reason dialog was opened from the change popup. qita then sends the
     * text through update rather than submitWrong.
     */
    private boolean isChange;
    /**
     * Set during removal when more than one ti1 entry shares this group's SID. Once true it stays
     * true for the life of this view.
     */
    private boolean isExist;
    /**
     * Tag of the reason currently shown, from 1 to 5, or -1 when there is none. showPopwindow2
     * marks the matching row.
     */
    private int chooseId = -1;
    private Handler mHander;

    public SubjectJianDaView(SubjectActivity activity, FinishBean bean) {
        super(activity, R.layout.view_subject_jianda);
        // Handler on the thread that builds the view. It re-runs initData when a HANLDER_INIT
        // message arrives.
        mHander = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                if (msg.what == HANLDER_INIT) {
                    initData();
                }
            }
        };
        // Views are not bound here. Binding waits for initData, which runs after the options are
        // parsed.
        this.bean = bean;
        mcontext=activity;

    }

    @Override
    public void onResume() {
        // Runs on every resume, so the option load and initData repeat each time.
        loadData();
    }


    /**
     * Starts the option load and returns before it finishes. The adapter is created only in
     * initData, after the background task, so on the first call it is still null and initTitle
     * runs. Once initData has run, later calls return before initTitle.
     */
    private void loadData() {
        loadDataSoucre(1);

        if (adapter != null) {
            return;
        }

        initTitle();
    }

    /**
     * Type 1 parses the options on a background thread and calls initData afterwards. Type 2 looks
     * up the knowledge-point text for uKen and writes it into tv_zsd as HTML, and is skipped when
     * tv_zsd already has text.
     */
    private void loadDataSoucre(final int type) {

        if (type == 2 && !Utils.isNull(tv_zsd.getText())) {
            return;
        }

        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                if (type == 1) {
                    // Keeps the parsed options and their isCheck flags across resumes. Only the
                    // first load parses SOption.
                    if (list == null) {
                        list = StringManager.getSubjectList1(getGroup().SOption);
                        Log.e("aaaaa",getGroup().SOption);
                    }
                    return null;
                } else if (type == 2) {
                    return new kenDAO().getKenInfo(getGroup().uKen);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // onPostExecute runs on the main thread, so initData may touch views here. Each
                // type 1 load rebinds the views and creates a new adapter.
                if (type == 1) {
                    initData();

                }else if (type == 2) {
                    tv_zsd.setText(HTMLUtils.foHtml(o.toString()));
                }
            }

        }.execute();
    }

    /**
     * Review-mode display. It compares Answer with Useranswer to pick the right or wrong icon. For
     * a wrong answer that is done, or that is browsed from the wrong-question list, it shows the
     * recorded reason for errortagid 1 to 5, or the add button when errortagid is 0. It then
     * writes both answers as letters, re-checks the user's options in the adapter, and fills in
     * the analysis, the knowledge-point name and the video button. It needs the adapter that
     * initData creates first.
     */
    private void showJiexiView() {
        jiaru.setVisibility(View.GONE);
        QuestionGroup pg = getGroup();
        if (pg.Useranswer.equals("")){
            zq.setVisibility(View.GONE);

        }
        // This is an exact string match, so "0:2" and "2:0" differ. The click handler sorts the
        // picks, so stored answers come out in ascending order.
        if (pg.Answer.equals(pg.Useranswer)) {
            //回答正确
            jiaru.setVisibility(View.GONE);
            Picasso.with(mContext).load(R.drawable.zhenque_icon).into(zq);
        } else {
            Picasso.with(mContext).load(R.drawable.cuowu_icon_jiexi).into(zq);
            // Reasons appear only when the question was answered, or when the view is browsing the
            // wrong-question list under the title "浏览错题".
            if (pg.isDone||(bean.isError&&bean.tittle.equals("浏览错题") )){
                // An errortagid of 0 means no reason is recorded. Any other value also restores
                // chooseId, so the change popup marks the same row.
                if (pg.errortagid != 0) {
                    jiaru.setVisibility(View.GONE);
                    reason.setVisibility(View.VISIBLE);
                    studyadvicecontent.setVisibility(View.VISIBLE);
                    studyadvice.setVisibility(View.VISIBLE);
                    switch (pg.errortagid) {
                        case 1:
                            chooseId = 1;
                            Picasso.with(mContext).load(R.drawable.buhui_icon).into(ivrs);
                            tvrs.setText("未学习相关知识点");
                            studyadvicecontent.setText("");
                            studyadvicecontent.setText("您太超前了！该题考核的是" + pg.KenName + "，建议您重点学习下以上知识，一定会有好效果的哦！");
                            break;
                        case 2:
                            chooseId = 2;
                            Picasso.with(mContext).load(R.drawable.buqinxi_icon).into(ivrs);
                            tvrs.setText("学过了，但不知道如何解题");
                            studyadvicecontent.setText("学无止境！该题考核的是" + pg.KenName + "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：" + "example-4000000000" + "，定期有高频错题直播讲解哦！");
                            break;
                        case 3:
                            chooseId = 3;
                            Picasso.with(mContext).load(R.drawable.buqinxi_icon).into(ivrs);
                            tvrs.setText("题目概念有点混淆");
                            studyadvicecontent.setText("学无止境！该题考核的是" + pg.KenName + "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：" + "example-4000000000" + "，定期有高频错题直播讲解哦！");
                            break;
                        case 4:
                            chooseId = 4;
                            Picasso.with(mContext).load(R.drawable.taijz_icon).into(ivrs);
                            tvrs.setText("粗心大意了");
                            studyadvicecontent.setText("注意力要集中哦！记住每提升一分注意力，就离成功更近一步！");
                            break;
                        case 5:
                            chooseId = 5;
                            Picasso.with(mContext).load(R.drawable.qita).into(ivrs);
                            tvrs.setText(pg.Errorcontent);
                            studyadvicecontent.setText("您的反馈已经收到，您可关注官方微信公众号：" + "example-4000000000" + "，定期有高频错题直播讲解哦！");
                            break;
                    }
                } else {
                    reason.setVisibility(View.GONE);
                    jiaru.setVisibility(View.VISIBLE);
                }
            }
        }
        layout_jx.setVisibility(View.VISIBLE);
        // Each character of Answer is mapped: digits 0 to 3 become A to D, ":" becomes "、", and
        // any other character is dropped. For example, "0:2" becomes "A、C".
        char[] c = pg.Answer.toCharArray();
        String da = "";
        for (int i = 0; i < c.length; i++) {
            switch (String.valueOf(c[i])) {
                case ":":
                    da += "、";
                    break;
                case "0":
                    da += "A";
                    break;
                case "1":
                    da += "B";
                    break;
                case "2":
                    da += "C";
                    break;
                case "3":
                    da += "D";
                    break;
            }
        }
        String userda = "";
        if (pg.Useranswer != "") {
            // The user's answer is mapped the same way. Each digit also checks its option through
            // setOnItemCheck, which adds the position to num and sets isCheck, so the disabled
            // list shows the user's picks.
            char[] y = pg.Useranswer.toCharArray();
            for (int i = 0; i < y.length; i++) {
                switch (String.valueOf(y[i])) {
                    case ":":
                        userda += "、";
                        break;
                    case "0":
                        userda += "A";
                        adapter.setOnItemCheck(0);
                        break;
                    case "1":
                        userda += "B";
                        adapter.setOnItemCheck(1);
                        break;
                    case "2":
                        userda += "C";
                        adapter.setOnItemCheck(2);
                        break;
                    case "3":
                        userda += "D";
                        adapter.setOnItemCheck(3);
                        break;
                }
            }
            adapter.notifyDataSetChanged();
        }
        // Only <p>, </p>, <br/> and &nbsp; are removed. Any other markup is shown as text.
        String jiexi = pg.Analysis.replace("<p>", "").replace("</p>", "").replace("<br/>", "").replace("&nbsp;", " ");
        shitijiexi.setText(jiexi);
        youranswer.setText("您的答案：" +userda);
        correctanswer.setText("正确答案：" +da);

        // The video button appears only when VedioUrl is non-empty. INVISIBLE keeps its space in
        // the layout.
        if (pg.VedioUrl != null && !pg.VedioUrl.equals("")) {
            button.setVisibility(View.VISIBLE);

        } else {
            button.setVisibility(View.INVISIBLE);
        }
        zhishidian.setText(pg.KenName);


    }

    @Override
    public void initData() {
        // Binds all views, then sets the handlers, then creates the adapter. The adapter must
        // exist before showJiexiView and the restore loops at the end, because both call
        // setOnItemCheck.
        mGridView = (MyListView) viewById(R.id.mGridView);
        jiaru = (FloatingActionButton) viewById(R.id.jiarucuoti);
        layout_jx = viewById(R.id.layout_jx);
        // The review section starts hidden, and only showJiexiView shows it.
        layout_jx.setVisibility(View.GONE);
        youranswer = (TextView) viewById(R.id.youranswer);
        correctanswer = (TextView) viewById(R.id.correctanswer);

        zq = (ImageView) viewById(R.id.iv_zq);
        button = (Button) viewById(R.id.btn_sp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video id is the text after the first "=" in VedioUrl. For "a?id=42" it is
                // "42". With no "=", indexOf returns -1 and the whole URL is passed.
                int index = getGroup().VedioUrl.indexOf("=");
                String substring = getGroup().VedioUrl.substring(index + 1);
                VideoActicity_jiexi.openVideo(mContext, substring);
            }
        });

        // A tap opens the popup for recording a first reason. A tap on an already recorded reason
        // opens showPopwindow2 instead.
        jiaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindow();
            }
        });

        shitijiexi = (TextView)viewById(R.id.shitijiexi);
        zhishidian = (TextView) viewById(R.id.zhishidian);
        reason = (RelativeLayout) viewById(R.id.wrongreason);
        studyadvicecontent = (TextView) viewById(R.id.studyadvicecontent);
        studyadvice = (TextView) viewById(R.id.studyadvice);
        ivrs = (ImageView) viewById(R.id.iv_rs);
        ders = (ImageView) viewById(R.id.de_rs);
        tvrs = (TextView) viewById(R.id.tv_rs);
        // Type 0 tasks are keyed by structid, and all other types by plateid.
        if (bean.type == 0) {
            stageid = bean.structid;
        } else {
            stageid = bean.plateid;

        }



        // This call replaces the listener set above. Both open showPopwindow.
        jiaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopwindow();
            }
        });
        // A tap on the shown reason opens the popup for changing it.
        reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopwindow2();
            }
        });

        // Asks for confirmation, then asks the server to remove this question from the wrong list.
        // It sends appkey, packageId, stageid, the question Id and the user id.
        ders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("确认移除吗");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        OkGoUtils.getInstance().removeerrorquestion(MyApplication.CallResult.appkey, bean.packageId, stageid, "" + (getGroup().Id), MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {

                            @Override
                            public boolean onSuccess(String result, HashMap<String, Object> hashMap) {

                                ResultBean datestr = JsonUtil.parseJsonToBean(result, ResultBean.class);
                                // A result of 0 means the removal succeeded: the tag is cleared,
                                // chooseId goes back to -1, the reason and advice are hidden and
                                // the add button returns. Any other result shows the server's
                                // message and changes nothing.
                                if (datestr.result == 0) {
                                    getGroup().errortagid = 0;
                                    chooseId = -1;
                                    reason.setVisibility(View.GONE);
                                    jiaru.setVisibility(View.VISIBLE);
                                    studyadvicecontent.setVisibility(View.GONE);
                                    studyadvice.setVisibility(View.GONE);
                                    // Counts the ti1 entries that share this group's SID. A count
                                    // other than one sets isExist, which keeps the entry whose Id
                                    // equals SID in the loop below.
                                    int length = 0;
                                    for (QuestionGroup pg : MyApplication.ti1) {
                                        if (pg.SID == getGroup().SID) {
                                            length++;
                                        }
                                    }
                                    if (length != 1) {
                                        isExist = true;
                                    }
                                    // Only when browsing the wrong list are ti1 and the pages
                                    // rebuilt. The loop drops this question and every padding
                                    // entry (isjia), and it also drops the entry whose Id equals
                                    // this SID unless isExist is set.
                                    if (bean.isError) {
                                        Iterator<QuestionGroup> iter = MyApplication.ti1.iterator();

                                        while (iter.hasNext()) {
                                            QuestionGroup entry = iter.next();
                                            if (entry.Id == getGroup().Id||entry.isjia) {
                                                iter.remove();
                                                continue;
                                            }
                                            if (!isExist) {
                                                if (entry.Id == getGroup().SID) {
                                                    iter.remove();
                                                }
                                            }
                                        }
                                        // After clearing, the pages are rebuilt from the trimmed
                                        // ti1 in its current order.
                                        SubjectActivity.mPageViews.clear();
                                        if (SubjectActivity.mPageViews.size() == 0) {
                                            // qid is renumbered from 1 across all remaining
                                            // entries. uQuestionType is set from QType: 1 is
                                            // singleChoose, 2 is multiSelect, 3 is judgement with
                                            // fixed "正确|错误" options, and 5 is caseAnalysis.
                                            // Entries of any other QType get a qid but no page.
                                            int i = 0;
                                            //初始化题
                                            for (QuestionGroup pf : MyApplication.ti1) {
                                                if (bean.isError) {
                                                    pf.QtypeName = pf.qtName;
                                                }
                                                i++;
                                                pf.qid = i;
                                                if (pf.QType == 1) {

                                                    pf.uQuestionType = "singleChoose";
                                                    SubjectActivity.mPageViews.add(new BaseSubView(mcontext, pf, bean));
                                                } else if (pf.QType == 2) {
                                                    pf.uQuestionType = "multiSelect";
                                                    SubjectActivity.mPageViews.add(new BaseSubView(mcontext, pf, bean));
                                                } else if (pf.QType == 3) {
                                                    pf.uQuestionType = "judgement";
                                                    pf.SOption = "正确|错误";
                                                    SubjectActivity.mPageViews.add(new BaseSubView(mcontext, pf, bean));
                                                } else if (pf.QType == 5) {
                                                    pf.uQuestionType = "caseAnalysis";
                                                    SubjectActivity.mPageViews.add(new BaseSubView(mcontext, pf, bean));
                                                }
                                            }
                                            // With no pages left, fanhuitask is called with the
                                            // task bean. With exactly one page, a blank isjia
                                            // entry and a page are appended, paging is turned off
                                            // and the counter reads "1/1". For example, two wrong
                                            // questions with one removed leave one real page plus
                                            // the padding.
                                            SubjectActivity.viewSize = SubjectActivity.mPageViews.size();
                                            if (SubjectActivity.viewSize == 0) {
                                                mcontext.fanhuitask(bean);
                                            }
                                            if (SubjectActivity.viewSize == 1) {
                                                QuestionGroup q = new QuestionGroup();
                                                q.isjia = true;
                                                 MyApplication.ti1.add(q);
                                                SubjectActivity.mPageViews.add(new BaseSubView(mcontext,q));
                                                GuidePageAdapter adapter2 = new GuidePageAdapter(SubjectActivity.mPageViews);
                                                SubjectActivity.mViewPager.setAdapter(adapter2);
                                                // Selecting page 1 and then page 0 leaves the first
                                                // page shown after the adapter is swapped.
                                                SubjectActivity.mViewPager.setCurrentItem(1);
                                                SubjectActivity.mViewPager.setCurrentItem(0);
                                                tvtishu.setText("1/1");
                                                SubjectActivity.mViewPager.setPagingEnabled(false);

                                            } else {
                                                GuidePageAdapter adapter2 = new GuidePageAdapter(SubjectActivity.mPageViews);
                                                SubjectActivity.mViewPager.setAdapter(adapter2);
                                                SubjectActivity.mViewPager.setCurrentItem(1);
                                                SubjectActivity.mViewPager.setCurrentItem(0);
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtil.show(mContext, datestr.message);
                                }
                                return false;
                            }

                            @Override
                            public void onErroe(Call call, Exception e) {

                            }
                        });
                    }

                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });


        // The adapter reads list, which the background task has already filled by the time
        // initData runs.
        adapter = new SubjectDuoAdapter(mContext);
        mGridView.setAdapter(adapter);
        setListViewHeightBasedOnChildren(mGridView);

        //监听事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped row in num (one-based), in its isCheck flag and in check
                // (zero-based string). Tapping row 2 adds 3 to num and "2" to check, and a second
                // tap removes both.
                if (num.contains(position + 1)) {
                    // The value is wrapped in an Integer, so remove(Object) removes the value
                    // rather than the element at that index.
                    num.remove(new Integer(position + 1));
                    list.get(position).isCheck = false;
                } else {
                    num.add(position + 1);
                    list.get(position).isCheck = true;
                }
                if (check.contains("" + (position))) {

                    check.remove("" + (position));
                } else {
                    check.add("" + (position));
                }

                // For every type but 9, the answer is written both to the ti1 entry at the pager's
                // current item and to this view's group.
                if (getGroup().QType != 9) {
                    int currentItem = SubjectActivity.mViewPager.getCurrentItem();///当前题目
                    if (check.size() > 0) {
                        MyApplication.ti1.get(currentItem).isDone = true;
                        getGroup().isDone = true;
                        // Sorting makes picks of "2" and then "0" give "0:2". With more than four
                        // picks the default branch leaves Useranswer as it was.
                        Collections.sort(check);
                        switch (check.size()) {
                            case 1:
                                MyApplication.ti1.get(currentItem).Useranswer = check.get(0);
                                getGroup().Useranswer = check.get(0);
                                break;
                            case 2:
                                MyApplication.ti1.get(currentItem).Useranswer = check.get(0) + ":" + check.get(1);
                                getGroup().Useranswer = check.get(0) + ":" + check.get(1);
                                break;
                            case 3:
                                MyApplication.ti1.get(currentItem).Useranswer = check.get(0) + ":" + check.get(1) + ":" + check.get(2);
                                getGroup().Useranswer = check.get(0) + ":" + check.get(1) + ":" + check.get(2);
                                break;
                            case 4:
                                MyApplication.ti1.get(currentItem).Useranswer = check.get(0) + ":" + check.get(1) + ":" + check.get(2) + ":" + check.get(3);
                                getGroup().Useranswer = check.get(0) + ":" + check.get(1) + ":" + check.get(2) + ":" + check.get(3);
                                break;
                            default:
                                break;
                        }

                    } else {
                        // Clearing the last selection marks the ti1 entry and this view's group
                        // undone and empties their answers. iserror keeps its previous value.
                        MyApplication.ti1.get(currentItem).isDone = false;
                        MyApplication.ti1.get(currentItem).Useranswer = "";
                        getGroup().isDone = false;
                        getGroup().Useranswer = "";
                    }
                    //判断对错
                    if (MyApplication.ti1.get(currentItem).Useranswer != "") {
                        // The answer is checked against this view's Answer, and iserror on the ti1
                        // entry is set to 1 for right and 2 for wrong.
                        if (getGroup().Answer.equals(MyApplication.ti1.get(currentItem).Useranswer)) {
                            MyApplication.ti1.get(currentItem).iserror = 1;
                        } else {
                            MyApplication.ti1.get(currentItem).iserror = 2;
                        }
                    }
                }else {

                    // For QType 9 the answer is built from num, whose entries are one-based, so
                    // one is subtracted from each. num [2,4] gives "1:3". Entries are sorted
                    // first, so the order in which they were tapped does not matter.
                    if(num.size()>0){
                        getGroup().isDone = true;
                        Collections.sort(check);
                        Collections.sort(num);
                            switch (num.size()) {
                            case 1:
                                getGroup().Useranswer = num.get(0) - 1 + "";
                                break;
                            case 2:
                                getGroup().Useranswer = num.get(0) - 1 + ":" + (num.get(1)-1);
                                break;
                            case 3:
                                getGroup().Useranswer = (num.get(0) - 1) + ":" + (num.get(1)-1)+ ":" + (num.get(2)-1);
                                break;
                            case 4:
                                getGroup().Useranswer = (num.get(0) - 1) + ":" + (num.get(1)-1) + ":" + (num.get(2)-1) + ":" + (num.get(3)-1);
                                break;
                            default:
                                break;
                        }
                        // For type 9, only the group gets iserror and isDone, and no ti1 entry is
                        // touched.
                        if(getGroup().Useranswer.equals(getGroup().Answer)){
                            getGroup().iserror=1;
                        }else {
                            getGroup().iserror=2;
                        }
                    }else {
                        // Clearing the last type 9 pick marks the group undone but leaves its
                        // Useranswer and iserror unchanged.
                        getGroup().isDone = false;
                    }

                }


                // Redraws the rows so that the checkbox images follow num and isCheck.
                adapter.notifyDataSetChanged();
            }
        });

        // The global isJieXi flag chooses review mode, with a disabled list and the analysis, over
        // answering mode.
        if (MyApplication.getInstance().isJieXi) {
            showJiexiView();

        } else {
            // While isxianshi is false, earlier picks are restored into the adapter. Sub-questions
            // (isXiao) are restored from their own answer, and groups are restored again by
            // matching Id in ti1. setOnItemCheck skips positions already in num, so restoring
            // twice adds nothing.
            if(!getGroup().isxianshi){
                if (getGroup().isXiao && getGroup().Useranswer != "") {
                    char[] c = getGroup().Useranswer.toCharArray();
                    for (int i = 0; i < c.length; i++) {
                        switch (String.valueOf(c[i])) {
                            case ":":
                                break;
                            case "0":
                                adapter.setOnItemCheck(0);
                                break;
                            case "1":
                                adapter.setOnItemCheck(1);
                                break;
                            case "2":
                                adapter.setOnItemCheck(2);
                                break;
                            case "3":
                                adapter.setOnItemCheck(3);
                                break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            if(!getGroup().isxianshi){
                for (QuestionGroup questionGroup : MyApplication.ti1) {
                    // isxianshi is set on the first pass through ti1, whether or not an entry
                    // matches. A non-empty ti1 therefore restores once per group, and later
                    // initData calls skip this step.
                    getGroup().isxianshi=true;
                    if (questionGroup.Id == getGroup().Id&&getGroup().Useranswer != "") {
                        char[] c = getGroup().Useranswer.toCharArray();
                        for (int i = 0; i < c.length; i++) {
                            switch (String.valueOf(c[i])) {
                                case ":":
                                    break;
                                case "0":
                                    adapter.setOnItemCheck(0);
                                    break;
                                case "1":
                                    adapter.setOnItemCheck(1);
                                    break;
                                case "2":
                                    adapter.setOnItemCheck(2);
                                    break;
                                case "3":
                                    adapter.setOnItemCheck(3);
                                    break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }

        MyLog.debug(getClass(), "===getGroup().isZ:" + getGroup().isZ + " getGroup().Useranswer:" + getGroup().Useranswer);
    }

    /**
     * Sums the measured height of every row and adds one divider between each pair. Four rows of
     * 120 px with 2 px dividers give 480 + 3 × 2 = 486. measure(0, 0) measures each row at its
     * natural size.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    /**
     * Popup for changing a recorded reason. It marks the row for the current chooseId. Rows 1 to 4
     * call update with their text and tag. Row 5 sets isChange and opens qita for free text.
     * Cancel and outside touches only dismiss it.
     */
    public void showPopwindow2() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_choosewrong, null);
        switch (chooseId) {
            case 1:
                view.findViewById(R.id.iv1).setVisibility(View.VISIBLE);
                break;
            case 2:
                view.findViewById(R.id.iv2).setVisibility(View.VISIBLE);
                break;
            case 3:
                view.findViewById(R.id.iv3).setVisibility(View.VISIBLE);
                break;
            case 4:
                view.findViewById(R.id.iv4).setVisibility(View.VISIBLE);
                break;
            case 5:
                view.findViewById(R.id.iv5).setVisibility(View.VISIBLE);
                break;
        }

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // 设置popWindow的显示和消失动画
        backgroundAlpha(0.7f);
        // The window is dimmed to 0.7 alpha before the popup shows, and the dismiss listener sets
        // it back to 1.
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 在底部显示
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        RelativeLayout wrong1 = (RelativeLayout) view.findViewById(R.id.wrong1);
        RelativeLayout wrong2 = (RelativeLayout) view.findViewById(R.id.wrong2);
        RelativeLayout wrong3 = (RelativeLayout) view.findViewById(R.id.wrong3);
        RelativeLayout wrong4 = (RelativeLayout) view.findViewById(R.id.wrong4);
        RelativeLayout wrong5 = (RelativeLayout) view.findViewById(R.id.wrong5);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        JustifyTextView jt = (JustifyTextView) view.findViewById(R.id.jt);
        String instructions = "记录原因，关注官方微信"+"example-4000000000"+"，老师会定期讲解高频错题哦！";

        instructions= ToDBC(instructions);
        jt.setText(instructions);

        // Rows 1 and 2 dismiss first and rows 3 and 4 dismiss last, but each row sets the icon,
        // the text, the server record, chooseId and the hidden add button.
        wrong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                reason.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.drawable.buhui_icon).into(ivrs);
                tvrs.setText("未学习相关知识点");
                update("未学习相关知识点", 1);
                chooseId = 1;
                jiaru.setVisibility(View.GONE);
            }
        });
        wrong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                reason.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.drawable.buqinxi_icon).into(ivrs);
                tvrs.setText("学过了，但不知道如何解题");
                update("学过了，但不知道如何解题", 2);
                chooseId = 2;
                jiaru.setVisibility(View.GONE);
            }
        });
        wrong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reason.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.drawable.buqinxi_icon).into(ivrs);
                tvrs.setText("题目概念有点混淆");
                update("题目概念有点混淆", 3);
                chooseId = 3;
                window.dismiss();
                jiaru.setVisibility(View.GONE);
            }
        });
        wrong4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reason.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.drawable.taijz_icon).into(ivrs);
                tvrs.setText("粗心大意了");
                update("粗心大意了", 4);
                chooseId = 4;
                window.dismiss();
                jiaru.setVisibility(View.GONE);
            }
        });
        wrong5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reason.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.drawable.qita).into(ivrs);
                isChange=true;
                qita();
                window.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // popWindow消失监听方法
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
                backgroundAlpha(1f);
            }
        });
        // A touch that reaches the popup's root view dismisses it. Returning false lets normal
        // touch handling go on.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (window.isShowing() == true) {
                    window.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void showPopwindow() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_choosewrong, null);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // 设置popWindow的显示和消失动画
        backgroundAlpha(0.7f);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 在底部显示
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        RelativeLayout wrong1 = (RelativeLayout) view.findViewById(R.id.wrong1);
        RelativeLayout wrong2 = (RelativeLayout) view.findViewById(R.id.wrong2);
        RelativeLayout wrong3 = (RelativeLayout) view.findViewById(R.id.wrong3);
        RelativeLayout wrong4 = (RelativeLayout) view.findViewById(R.id.wrong4);
        RelativeLayout wrong5 = (RelativeLayout) view.findViewById(R.id.wrong5);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        JustifyTextView jt = (JustifyTextView) view.findViewById(R.id.jt);
        String instructions = "记录原因，关注官方微信"+"example-4000000000"+"，老师会定期讲解高频错题哦！";

        instructions= ToDBC(instructions);
        jt.setText(instructions);

        wrong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                reason.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.drawable.buhui_icon).into(ivrs);
                tvrs.setText("未学习相关知识点");
                submitWrong("未学习相关知识点", 1);
                chooseId = 1;
                jiaru.setVisibility(View.GONE);
            }
        });
        wrong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                reason.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.drawable.buqinxi_icon).into(ivrs);
                tvrs.setText("学过了，但不知道如何解题");
                submitWrong("学过了，但不知道如何解题", 2);
                chooseId = 2;
                jiaru.setVisibility(View.GONE);
            }
        });
        wrong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reason.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.drawable.buqinxi_icon).into(ivrs);
                tvrs.setText("题目概念有点混淆");
                submitWrong("题目概念有点混淆", 3);
                chooseId = 3;
                window.dismiss();
                jiaru.setVisibility(View.GONE);
            }
        });
        wrong4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reason.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.drawable.taijz_icon).into(ivrs);
                tvrs.setText("粗心大意了");
                submitWrong("粗心大意了", 4);
                chooseId = 4;
                window.dismiss();
                jiaru.setVisibility(View.GONE);
            }
        });
        // isChange is cleared before qita so that the confirmed text goes to submitWrong.
        wrong5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reason.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.drawable.qita).into(ivrs);
                isChange=false;
                qita();
                window.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // popWindow消失监听方法
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
                backgroundAlpha(1f);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (window.isShowing() == true) {
                    window.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Shows the reason and advice for tagId 1 to 5, then stores the tag and text on the group and
     * sends them to the server. The request also carries the answer, the group id for
     * sub-questions, the package, the task, the question type, the question Id and a knowledgeId
     * chosen like stageid.
     */
    public void submitWrong(String s, int tagId) {
        //修改区域状态
        switch (tagId) {
            case 1:
                chooseId = 1;
                Picasso.with(mContext).load(R.drawable.buhui_icon).into(ivrs);
                tvrs.setText("未学习相关知识点");
                studyadvicecontent.setText("");
                studyadvicecontent.setText("您太超前了！该题考核的是" + getGroup().KenName + "，建议您重点学习下以上知识，一定会有好效果的哦！");
                break;
            case 2:
                chooseId = 2;
                Picasso.with(mContext).load(R.drawable.buqinxi_icon).into(ivrs);
                tvrs.setText("学过了，但不知道如何解题");
                studyadvicecontent.setText("学无止境！该题考核的是" + getGroup().KenName + "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：" + "example-4000000000" + "，定期有高频错题直播讲解哦！");
                break;
            case 3:
                chooseId = 3;
                Picasso.with(mContext).load(R.drawable.buqinxi_icon).into(ivrs);
                tvrs.setText("题目概念有点混淆");
                studyadvicecontent.setText("学无止境！该题考核的是" + getGroup().KenName + "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：" + "example-4000000000" + "，定期有高频错题直播讲解哦！");
                break;
            case 4:
                chooseId = 4;
                Picasso.with(mContext).load(R.drawable.taijz_icon).into(ivrs);
                tvrs.setText("粗心大意了");
                studyadvicecontent.setText("注意力要集中哦！记住每提升一分注意力，就离成功更近一步！");
                break;
            case 5:
                chooseId = 5;
                Picasso.with(mContext).load(R.drawable.qita).into(ivrs);
                // For tag 5 this shows Errorcontent as it was before this call. qita writes the
                // new text into tvrs right after.
                tvrs.setText(getGroup().Errorcontent);
                studyadvicecontent.setText("您的反馈已经收到，您可关注官方微信公众号：" + "example-4000000000" + "，定期有高频错题直播讲解哦！");
                break;
        }

        String knowledgeId = "";
        String pid = "";
        if (bean.type == 0) {
            knowledgeId = bean.structid;
        } else {
            knowledgeId = bean.plateid;
        }
        // pid stays empty unless the question is a sub-question, in which case its QuestionGroupId
        // is sent.
        if (getGroup().isXiao) {//小题时传题组id
            pid = "" + getGroup().QuestionGroupId;
        }
        // The tag and its text are stored on the group before the request, and the previous
        // values are restored if the request fails.
        final String oldContent = getGroup().Errorcontent;
        final int oldTag = getGroup().errortagid;
        getGroup().Errorcontent = s;
        getGroup().errortagid = tagId;
        String da = "";
        // Colons become commas for the server, so "0:2" is sent as "0,2".
        da = getGroup().Useranswer.replaceAll(":", ",");
        studyadvice.setVisibility(View.VISIBLE);
        studyadvicecontent.setVisibility(View.VISIBLE);
        OkGoUtils.getInstance().submiterrorquestion(MyApplication.CallResult.appkey, da, s, "" + tagId, pid, bean.packageId, bean.type + "", getGroup().QType + "", (getGroup().Id) + "", knowledgeId, bean.taskId, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {

            @Override
            public boolean onSuccess(String result, HashMap<String, Object> hashMap) {
                ResultBean datestr = JsonUtil.parseJsonToBean(result, ResultBean.class);
                // A result of 0 shows the success toast, and any other result shows the server's
                // message. Neither result changes the stored tag.
                if (datestr.result == 0) {
                    ToastUtil.show(mContext, "已成功加入了错题！");
                } else {
                    ToastUtil.show(mContext, datestr.message);
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                // On a network failure the old text and tag come back, the reason and advice are
                // hidden, and the add button shows again.
                getGroup().Errorcontent = oldContent;
                getGroup().errortagid = oldTag;
                chooseId = -1;
                reason.setVisibility(View.GONE);
                studyadvice.setVisibility(View.GONE);
                studyadvicecontent.setVisibility(View.GONE);
                jiaru.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Changes the reason already recorded for this question, using the same tag ids 1 to 5 as
     * submitWrong. The success toast is shown only when the result is 0.
     */
    private void update(String s, int id) {
        //修改区域状态
        switch (id) {
            case 1:
                chooseId = 1;
                Picasso.with(mContext).load(R.drawable.buhui_icon).into(ivrs);
                tvrs.setText("未学习相关知识点");
                studyadvicecontent.setText("");
                studyadvicecontent.setText("您太超前了！该题考核的是" + getGroup().KenName + "，建议您重点学习下以上知识，一定会有好效果的哦！");
                break;
            case 2:
                chooseId = 2;
                Picasso.with(mContext).load(R.drawable.buqinxi_icon).into(ivrs);
                tvrs.setText("学过了，但不知道如何解题");
                studyadvicecontent.setText("学无止境！该题考核的是" + getGroup().KenName + "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：" + "example-4000000000" + "，定期有高频错题直播讲解哦！");
                break;
            case 3:
                chooseId = 3;
                Picasso.with(mContext).load(R.drawable.buqinxi_icon).into(ivrs);
                tvrs.setText("题目概念有点混淆");
                studyadvicecontent.setText("学无止境！该题考核的是" + getGroup().KenName + "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：" + "example-4000000000" + "，定期有高频错题直播讲解哦！");
                break;
            case 4:
                chooseId = 4;
                Picasso.with(mContext).load(R.drawable.taijz_icon).into(ivrs);
                tvrs.setText("粗心大意了");
                studyadvicecontent.setText("注意力要集中哦！记住每提升一分注意力，就离成功更近一步！");
                break;
            case 5:
                chooseId = 5;
                Picasso.with(mContext).load(R.drawable.qita).into(ivrs);
                tvrs.setText(getGroup().Errorcontent);
                studyadvicecontent.setText("您的反馈已经收到，您可关注官方微信公众号：" + "example-4000000000" + "，定期有高频错题直播讲解哦！");
                break;
        }

        String da = "";
        // Unlike submitWrong, the answer keeps its colons here and is not sent at all, and no
        // group id is included.
        da = getGroup().Useranswer;
        // The tag and text are stored after the switch, so for tag 5 the switch shows the previous
        // Errorcontent and qita then shows the new text.
        getGroup().Errorcontent = s;
        getGroup().errortagid = id;
        String knowledgeId = "";
        if (bean.type == 0) {
            knowledgeId = bean.structid;
        } else {
            knowledgeId = bean.plateid;
        }
        studyadvice.setVisibility(View.VISIBLE);
        studyadvicecontent.setVisibility(View.VISIBLE);
        OkGoUtils.getInstance().updateerrortag(MyApplication.CallResult.appkey, id + "", s, bean.packageId + "", knowledgeId, getGroup().Id + "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {

            @Override
            public boolean onSuccess(String result, HashMap<String, Object> hashMap) {
                ResultBean datestr = JsonUtil.parseJsonToBean(result, ResultBean.class);
                if (datestr.result == 0) {
                    ToastUtil.show(mContext, "已成功加入了错题！");
                } else {
                    ToastUtil.show(mContext, datestr.message);
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

            }
        });
    }




    /**
     * Opens a dialog for a free-text reason. On confirm, it reads the entered text and sends it as
     * tag 5, then shows that text and the feedback advice, sets chooseId to 5 and hides the add
     * button. Cancel only closes the dialog.
     */
    void qita(){
        CustomDialog_qitareason.Builder builder = new CustomDialog_qitareason.Builder(mContext);
        builder.setTitle("请输入错误原因");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String s = builder.getMessage();
                // isChange is set by the fifth row of showPopwindow2 and cleared by the fifth row
                // of showPopwindow, so each confirmation follows the popup that opened this
                // dialog.
                if(isChange){
                    update(s,5);
                }else {
                    submitWrong(s, 5);
                }
                // Set after the request call, replacing the older Errorcontent that submitWrong or
                // update showed for tag 5.
                tvrs.setText(s);
                chooseId = 5;
                jiaru.setVisibility(View.GONE);
                studyadvicecontent.setText("您的反馈已经收到，您可关注官方微信公众号：" + "example-4000000000" + "，定期有高频错题直播讲解哦！");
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

    /**
     * 改变背景透明度
     *
     * @param f
     */
    public void backgroundAlpha(float f) {
        // Changes the alpha of the host activity's window. mContext must be an Activity for the
        // cast to work. Popups pass 0.7 when shown and 1 when dismissed, and FLAG_DIM_BEHIND is
        // added on each call.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = f;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }



    /**
     * The view is registered as a click listener, but this handler does nothing. Every click here
     * goes through its own anonymous listener.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate() {

    }


    //多选列表适配器
    class SubjectDuoAdapter extends BaseAdapter {
        private Context mContext;
        private boolean iKezuo;
        private int selectPositon = -1;
        /**
         * Stays null until init is called, and getCBFlag returns it as it is.
         */
        public TreeMap<Integer, String> mCBFlag = null;
        List<String> checklist =new ArrayList<>();

        public SubjectDuoAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Marks option i as picked by adding i + 1 to num and setting isCheck, unless num already
         * holds it, and then redraws. Callers pass only digits 0 to 3, which must be below list's
         * size.
         */
        public void setOnItemCheck(int i) {
            if (MyApplication.getInstance().isJieXi) {
                if (!num.contains(i + 1)) {
                    num.add(new Integer(i + 1));
                    list.get(i).isCheck = true;
                }
            } else {
                if (!num.contains(i + 1)) {
                    num.add(new Integer(i + 1));
                    list.get(i).isCheck = true;
                }

            }
            notifyDataSetChanged();
        }

        public void init() {
            mCBFlag = new TreeMap<Integer, String>();
        }

        public TreeMap<Integer, String> getCBFlag() {
            return mCBFlag;
        }

        @Override
        public int getCount() {
            // The row count comes straight from list, so this adapter is built only after the
            // background parse.
            return list.size();
        }

        @Override
        public DataBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A row view is inflated only when none can be reused. Its holder is kept in the
                // view's tag.
                convertView = View.inflate(mContext, R.layout.item_duoxuan, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A row shows a checked box when some entry t in num equals i + 1, and an empty box
            // when it is not checked. For example, num [1, 3] checks rows 0 and 2. When num is
            // empty, every row shows an empty box.
            if (num != null && num.size() > 0) {

                for (Integer t : num) {

                    if (i == (t - 1)) {
                        holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_hig));
                    } else {
                        if (!MyApplication.getInstance().isJieXi) {
                            if (!list.get(i).isCheck) {
                                holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_nor));
                            }
                        } else {
                            if (!list.get(i).isCheck) {
                                holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_nor));
                            }
                        }
                    }
                }
            } else {
                holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_nor));

            }
            // The option text always comes from list, whatever checkbox state the row shows.
            holder.tv_duoxuan.setText(list.get(i).value);

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // In review mode every row is disabled, so taps never reach the item click handler and
            // the user's picks cannot change.
            return !MyApplication.getInstance().isJieXi;
        }

        /**
         * Holds the checkbox image and text view of one row, so getView does not look them up
         * again on each redraw.
         */
        public class ViewHolder {
            View convertView;
            TextView tv_duoxuan;
            ImageView iv;


            public ViewHolder(View convertView) {
                this.convertView = convertView;
                iv = (ImageView) convertView.findViewById(R.id.iv_duo);
                tv_duoxuan = (TextView) convertView.findViewById(R.id.tv_duoxuan);

            }
        }
    }










}
