/*
 * Shows the score report for a finished practice set, test or wrong-question review, built from
 * the counts in the launching intent and the shared question list MyApplication.ti1. intView reads
 * those counts, restoring the list from the "ti" preferences when the correct count is 0. It
 * prepares the answer grid through initDatika, fills the labels, and reports the score, the
 * answered IDs and a JSON summary through finishTask; several branches skip that call when
 * chakanbaogao is set. The click handler then reopens the same set after resetting answers, opens
 * the question screen for analysis, or moves to the next task through nextTask and getTask, which
 * ask the server for the task list. The shared list, the FinishBean and the fields filled by the
 * summary request are mutated along the way, so the order of these steps matters.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.exam.QuestionGroup;
import com.torlenor.wyk88.exam.ScreenManager;
import com.torlenor.wyk88.model.bean.CollcectBean;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.Jieduan1Bean;
import com.torlenor.wyk88.model.bean.JsonRootBean;
import com.torlenor.wyk88.model.bean.Question;
import com.torlenor.wyk88.model.bean.ShareModel;
import com.torlenor.wyk88.model.bean.StructBean;
import com.torlenor.wyk88.model.bean.StructZhuBean;
import com.torlenor.wyk88.model.bean.TaskBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;
import com.torlenor.wyk88.model.bean.WrongMesageBean;
import com.torlenor.wyk88.model.dao.DBManager;
import com.torlenor.wyk88.ui.adapter.DaTiAdapter_timu;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.ExamUtils;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.OkGoUtils.HttpEngineListener;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CustomDialog;
import com.torlenor.wyk88.widget.CustomDialog_JieDuan1;
import com.torlenor.wyk88.widget.MyRecycleView;
import com.torlenor.wyk88.widget.SpacesItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class ResultGrade extends BaseActivity {

    Handler handler = new Handler();
    /**
     * Counts from the caller, read by index everywhere: 0 correct, 1 wrong, 2 not answered, 3 the
     * score. Index 3 is rescaled in intView before it is displayed.
     */
    private ArrayList<Double> results;
    private MyRecycleView rv_dati;
    private Button again;
    /**
     * Set from the intent extra of the same name; when true, several branches of intView skip the
     * finishTask upload and ExamUtils.zidongjiaru.
     */
    private boolean chakanbaogao;
    /**
     * Comma-separated question IDs collected in intView, e.g. "12,35". They are copied into
     * bean.removeStr and parsed again by onClick and again() to flag or drop those questions.
     */
    private String remove = "";
    private ShareModel model;
    private ScrollView scrowviews;
    private String text = "#学习乐园#，我的学习好帮手！";//分享内容
    /**
     * Same file name that jieTu writes into the external storage root, so the share model points
     * at the latest screenshot.
     */
    private String imageurl = Environment.getExternalStorageDirectory() + "/fenxiang.jpg";//图片路径
    private String title = "拍拍搜";//拍拍搜
    private String url = "http://www.share.example/";
    /**
     * The finished task, read from the intent. It is mutated here (bestscore, removeStr, structid,
     * answer, nowti, tittle) and passed on to each screen opened next.
     */
    private FinishBean bean;
    /**
     * stageid is structid when bean.type is 0 and plateid otherwise. type is "1" when structid is
     * empty and "0" otherwise. Both are sent with the summary request from the next-task button.
     */
    private String type, stageid;
    private String name;
    /**
     * Filled by the summary response started from the next-task button and shown in the stage
     * dialog. name stays null until that response arrives, which nextTask checks before building
     * the dialog.
     */
    private int ntasknum, ftasknum, errorquestionnum;
    /**
     * Built at the end of intView from bean. It is handed to the wrong-question, collection and
     * task-opening screens and to the dialogs.
     */
    private TaskParamBean taskParamBean;
    /**
     * Task list of the current structure node. It is replaced by each structured task-detail
     * response, and getTask reads the entry at its position from it.
     */
    private java.util.List<StructZhuBean.DataBean.TasklistBean> list = new ArrayList<>();

    /**
     * Maps a share result in msg.arg1 to a toast: 1 success, 2 failure, any other value shows
     * nothing. Always returns false.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                ToastUtil.show(getBaseContext(), "分享成功");
                break;
            case 2:
                ToastUtil.show(getBaseContext(), "分享失败");
                break;
        }
        return false;
    }

    /**
     * Decides what follows the finished task. It reloads the flat task list (empty structid) or
     * the list of the current structure node. If bean.position is not the last index, it opens the
     * task at position + 1 through getTask. Otherwise it shows the stage dialog, whose buttons
     * open wrong-question review, stay on this screen, or go on. It runs from the AsyncTask of the
     * next-task button, after the summary request that fills name and the counters has been
     * started.
     */
    public void nextTask() {
        // Clears isJieXi, which the analysis button and initDatika set to true.
        MyApplication.getInstance().isJieXi = false;
        // An empty structid means the plate has no structure tree, so the flat task list is
        // requested.
        if (bean.structid.equals("")) {
            OkGoUtils.getInstance().gettaskdetail_nostruct(MyApplication.CallResult.appkey, bean.courseid + "", bean.issort + "", bean.packageId, bean.plateid, "1", MyApplication.CallResult.id + "", new HttpEngineListener() {
                        @Override
                        public boolean onSuccess(String result, HashMap<String, Object> hashMap) {
                            final TaskBean bean1 = JsonUtil.parseJsonToBean(result, TaskBean.class);
                            // A result of 2 calls loginagain. Processing then reaches the result 0
                            // check, which does nothing for that response.
                            if (bean1.result == 2) {
                                loginagain();
                            }
                            if (bean1.result == 0) {
                                TaskBean.DataBean1 data = bean1.data;
                                // Equal values mean the finished task was the last one, e.g. 5
                                // tasks with position 4. Otherwise the task at position + 1 is
                                // opened with getTask indexes 0, 0.
                                if (bean1.data.tasklist.size() == bean.position + 1) {
                                    //把tasklist里的任务都完成的话 进行阶段跳转
                                    //或者再次学习
                                    if (name == null) {
                                        ToastUtil.show(ResultGrade.this, "获取数据中，请稍后再点击");
                                        return false;
                                    }
                                    //跳转阶段
                                    CustomDialog_JieDuan1.Builder builder = new CustomDialog_JieDuan1.Builder(ResultGrade.this);
                                    builder.setMessage1(name + "完成。\n您共完成" + ftasknum + "个任务，错题收录" + errorquestionnum + "题，本阶段还需完成" + ntasknum + "个任务。");
                                    builder.setPositiveButton("错题复习", new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Review opens only when the summary reported at least
                                            // one wrong question. Otherwise a toast is shown and
                                            // the dialog stays open.
                                            if (errorquestionnum > 0) {
                                                openWrong(taskParamBean, ResultGrade.this);
                                                dialog.dismiss();
                                            } else {
                                                ToastUtil.show(ResultGrade.this, "当前还没有添加错题");
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("再学一会儿", new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNextButton(new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Goes on to the next stage only when the list is
                                            // non-empty and every task has status 1. Any other
                                            // status, or an empty list, returns through
                                            // fanhuitask.
                                            boolean isright = false;
                                            if (bean1.data.tasklist.size() > 0) {
                                                isright = true;
                                                for (TaskBean.DataBean taskBean : bean1.data.tasklist) {
                                                    if (taskBean.status != 1) {
                                                        isright = false;
                                                    }
                                                }
                                                //跳转阶段二
                                                if (isright)
                                                    gojieduan2(bean, name);
                                                else
                                                    fanhuitask(bean);

                                            } else {
                                                fanhuitask(bean);
                                            }

                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    getTask(bean.issort + "", 0, 0, bean.position + 1);
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onErroe(okhttp3.Call call, Exception e) {
                        }
                    }
            );
        } else {
            OkGoUtils.getInstance().gettaskdetail_struct(MyApplication.CallResult.appkey, bean.issort + "", bean.packageId, bean.plateid, bean.structid, MyApplication.CallResult.id + "", new HttpEngineListener() {
                        @Override
                        public boolean onSuccess(String result, HashMap<String, Object> hashMap) {
                            final StructZhuBean bean1 = JsonUtil.parseJsonToBean(result, StructZhuBean.class);
                            // A null parse result stops here before any field is read.
                            if (bean1 == null) return false;
                            if (bean1.result == 2) {
                                loginagain();
                            }
                            if (bean1.result == 0) {
                                list = bean1.data.tasklist;
                                // Same last-task test as the flat branch, applied to the node's
                                // task list, which is also stored in the list field.
                                if (list.size() == bean.position + 1) {
                                    //把tasklist里的任务都完成的话 进行阶段跳转
                                    //或者再次学习
                                    if (name == null) {
                                        ToastUtil.show(ResultGrade.this, "获取数据中，请稍后再点击");
                                        return false;
                                    }
                                    //跳转阶段
                                    CustomDialog_JieDuan1.Builder builder = new CustomDialog_JieDuan1.Builder(ResultGrade.this);
                                    builder.setMessage1(name + "完成。\n您共完成" + ftasknum + "个任务，错题收录" + errorquestionnum + "题，本阶段还需完成" + ntasknum + "个任务。");
                                    builder.setPositiveButton("错题复习", new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Copies the current structure node into the
                                            // parameters before the review screen is opened.
                                            taskParamBean.structid = bean.structid;
                                            if (errorquestionnum > 0) {
                                                openWrong(taskParamBean, ResultGrade.this);
                                                dialog.dismiss();
                                            } else {
                                                ToastUtil.show(ResultGrade.this, "当前还没有添加错题");
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("再学一会儿", new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNextButton(new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            //如果当前小任务是 在父任务结束的
                                            try {
                                                // The finished node is the last one of the whole
                                                // tree when its structid equals the twostructid of
                                                // the last child under the last key of
                                                // bean.parentList.
                                                String last = bean.parentList.get(bean.parentList.size() - 1);
                                                List<StructBean.DataBean.StructlistBeanX.StructlistBean> s = bean.dataset.get(last);
                                                if (bean.structid.equals(s.get(s.size() - 1).twostructid + "")) {
                                                    Set<String> strings = bean.dataset.keySet();
                                                    // isright stays true only if every node whose
                                                    // twostructpecent does not start with "1" is the
                                                    // current node. E.g. nodes "100", "100" and "60",
                                                    // with the "60" node current, lead to gojieduan2. A
                                                    // second node starting with "6" elsewhere leads to
                                                    // fanhuitask instead.
                                                    boolean isright = true;
                                                    for (String key : strings) {
                                                        List<StructBean.DataBean.StructlistBeanX.StructlistBean> list1 =
                                                                bean.dataset.get(key);
                                                        //判断是否跳转第二阶段
                                                        for (StructBean.DataBean.StructlistBeanX.StructlistBean structlistBean : list1) {
                                                            if (!structlistBean.twostructpecent.substring(0, 1).equals("1")) {
                                                                isright = isright && bean.structid.equals(structlistBean.twostructid + "");
                                                            }
                                                        }
                                                    }
                                                    if (isright) {
                                                        //跳转阶段二
                                                        gojieduan2(bean, name);
                                                    } else {
                                                        fanhuitask(bean);
                                                    }
                                                } else {
                                                    //进行该单元的下一个
                                                    //判断当前父任务结束了 么有的话
                                                    //判断子任务结束了么 没有的话
                                                    List<StructBean.DataBean.StructlistBeanX.StructlistBean> structlistBeans = bean.dataset.get(bean.parentList.get(bean.x));
                                                    if (structlistBeans.size() == bean.y + 1) {
                                                        getTask(bean.issort + "", bean.x + 1, 0, 0);
                                                    } else {
                                                        getTask(bean.issort + "", bean.x, bean.y + 1, 0);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                fanhuitask(bean);


                                            }
                                        }
                                    });

                                    builder.create().show();
                                } else {
                                    // Not the last task: stays on the same node and opens the
                                    // following task.
                                    getTask(bean.issort + "", bean.x, bean.y, bean.position + 1);

                                }
                            }

                            return false;

                        }

                        @Override
                        public void onErroe(okhttp3.Call call, Exception e) {

                        }
                    }
            );


        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_result_grade;
    }

    /**
     * Builds the report once when the activity starts. Everything below needs results, bean and
     * MyApplication.ti1. initDatika must run before the upload summary and doneId are built,
     * because it drops added questions from ti1 and marks graded ones as done.
     */
    @Override
    public void intView() {
        MyApplication.getInstance().addActivity(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        results = (ArrayList<Double>) bundle.getSerializable("results");
        // A correct count of 0 triggers a reload. The question list is restored from the "ti"
        // preferences and the counts are recomputed with getResult(). onDestroy empties those
        // preferences, so after a report closes, this reload finds nothing.
        if (results.get(0) == 0) {

            try {
                SharedPreferences sharedPreferences = getSharedPreferences("ti", MODE_PRIVATE);
                String json = sharedPreferences.getString("tiString", "");
                // When the key is missing, the default "" is returned and the passed counts are
                // kept.
                if (!json.equals("")) {
                    ArrayList<QuestionGroup> questionGroups = (ArrayList<QuestionGroup>) JsonUtil.parseJsonToList(json, new TypeToken<List<QuestionGroup>>() {
                    }.getType());
                    if (questionGroups != null && questionGroups.size() > 0) {
                        MyApplication.ti1.clear();
                        MyApplication.ti1 = questionGroups;
                        results = getResult();
                    }
                }
            } catch (Exception e) {
                ToastUtil.show(ResultGrade.this, e.toString());
            }
        }

        chakanbaogao = bundle.getBoolean("chakanbaogao", false);
        bean = (FinishBean) intent.getExtras().getSerializable("finishbean");
        bean.ispingfen = false;
        rv_dati = (MyRecycleView) findViewById(R.id.rv_dati);
        // Runs before the upload loops below, since it edits ti1 and the isDone and iserror flags
        // they read.
        initDatika();

        if (bean.type == 0) {
            stageid = bean.structid;
        } else
            stageid = bean.plateid;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_resultgrade);
        scrowviews = (ScrollView) findViewById(R.id.scrowview);
        scrowviews.scrollTo(0, 0);

        ImageView facebutton = (ImageView) findViewById(R.id.imageView2);
        // tittleview, back, back1, tv_center and tv_right are inherited. The title bar is inserted
        // as the first child of the report layout.
        linearLayout.addView(tittleview, 0);
        //设置监听事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back returns to where the report came from: the wrong-question list, the
                // collection, or the task screen through fanhuitask. Then the tracked activity
                // stack is cleared and this activity finishes.
                if (bean.frommyWrong) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("courseid", taskParamBean);
                    startActivity(MyWrongActivity.class, bundle1);
                    overridePendingTransition(R.anim.in2, R.anim.out2);
                } else if (bean.frommyCollection) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("courseid", taskParamBean);
                    startActivity(MyCollectionActivity.class, bundle1);
                    overridePendingTransition(R.anim.in2, R.anim.out2);

                } else {
                    if (bean.isliulanError) {
                        fanhuitask(bean);
                    } else {
                        fanhuitask(bean);
                    }
                }
                ScreenManager.getScreenManager().popAllActivityAll();

                finish();

            }

        });

        back1.setBackgroundResource(R.drawable.fanhui);
        tv_center.setText("任务成绩单");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(Color.parseColor("#000000"));
        tv_right.setText("下一个任务");
        model = new ShareModel();
        model.setImageUrl(imageurl);
        model.setText(text);
        model.setTitle(title);
        model.setUrl(url);
        TextView message = (TextView) findViewById(R.id.tv_mubiao);
        TextView number = (TextView) findViewById(R.id.ticount);
        TextView jilumessage = (TextView) findViewById(R.id.jilu);
        TextView mubiaomessage = (TextView) findViewById(R.id.mubiao);
        ImageView imagejilu = (ImageView) findViewById(R.id.ivjilu);
        ImageView imagemubiao = (ImageView) findViewById(R.id.ivmubiao);
        TextView fenshu = (TextView) findViewById(R.id.fenshu);
        TextView tv_cuo = (TextView) findViewById(R.id.tv_cuo);
        TextView tv_dui = (TextView) findViewById(R.id.tv_dui);
        TextView tv_wei = (TextView) findViewById(R.id.tv_wei);
        TextView textView7 = (TextView) findViewById(R.id.textView7);
        TextView content = (TextView) findViewById(R.id.content);
        TextView zql = (TextView) findViewById(R.id.zql);

        // Asynchronously marks each question the user has collected with iscol = 1, matching qid
        // to Id. A reply carrying the no-data message is skipped, and the report does not wait for
        // this response.
        OkGoUtils.getInstance().getcollect(bean.taskId, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> headers) throws ParseException {
                CollcectBean jsonRootBean = JsonUtil.parseJsonToBean(result, CollcectBean.class);
                if (jsonRootBean != null && jsonRootBean.result == 0) {
                    if (!jsonRootBean.message.equals("暂无数据")) {
                        List<CollcectBean.DataBean> data = jsonRootBean.data;
                        for (CollcectBean.DataBean dataBean : data) {
                            for (QuestionGroup questionGroup : MyApplication.ti1) {
                                if (questionGroup.Id == dataBean.qid) {
                                    questionGroup.iscol = 1;
                                }
                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public void onErroe(okhttp3.Call call, Exception e) {
            }
        });
        // Builds the answer summary uploaded with finishTask. Headers (QType 5 and 10) are left
        // out, as are questions that have no answer and iserror 0. E.g. a skipped question with
        // iserror 0 is dropped, but one with iserror 1 is kept even with an empty answer.
        JsonRootBean rootBean = new JsonRootBean();
        List<Question> questions = new ArrayList<>();
        for (QuestionGroup group : MyApplication.ti1) {
            if (group.QType == 5 || group.QType == 10)
                continue;
            if (group.Useranswer.equals("") && group.iserror == 0)
                continue;
            Question question = new Question();
            question.setQid(group.Id + "");
            question.setAnswer(group.Useranswer);
            question.setIsright(group.iserror);
            questions.add(question);
        }
        rootBean.setQuestion(questions);
        rootBean.setNowid("0");
        rootBean.setTimespan(0);


        // The question count is the sum of correct, wrong and unanswered, e.g. 7 + 2 + 1 = 10.
        rootBean.setQcount(results.get(0).intValue() + results.get(1).intValue() + results.get(2).intValue());
        Gson gson = new Gson();
        String gsonString = gson.toJson(rootBean);
        Log.e("gsonString", gsonString);


        // The correct count is shown in textView7 by default; test mode later overwrites it with
        // the score.
        double d = results.get(0);
        int i = new Double(d).intValue();
        textView7.setText(i + "题");
        String div = "0";
        // Guarded so that when all three counts are 0, div keeps "0" and no division happens. The
        // percentage text is cut at the first '.', e.g. if Utils.div yields 70.0, the text becomes
        // "70.0%" and then "70%".
        if (results.get(0) + results.get(1) + results.get(2) != 0) {
            div = Utils.div(results.get(0) * 100, results.get(0) + results.get(1) + results.get(2), 0) + "";
            div = div + "%";
            int i1 = div.indexOf(".");
            if (i1 >= 0) {
                div = div.substring(0, i1) + "%";
            }
            // Index 3 is replaced by Utils.div(score, 1, 2) only inside this guard, so with no
            // questions the raw score is used below.
            double div1 = Utils.div(results.get(3), 1, 2);
            results.set(3, div1);
        }
        zql.setText("正确率：" + (results.get(0) == results.get(0) + results.get(1) + results.get(2) ? "100%" : div));

        // doneId lists each question with isDone, e.g. "3,7,9,", which is trimmed below to
        // "3,7,9".
        String doneId = "";
        for (QuestionGroup group : MyApplication.ti1) {
            if (group.isDone) {
                doneId += group.Id + ",";
            }

            try {
                // An ID is appended to remove only in error mode outside browse mode, with
                // removeerror 1, for a done question answered exactly as Answer. The question must
                // also not be QType 5 and must still have iserror 1. A null Answer throws inside
                // the try, and that question is skipped.
                if (bean.isError & group.Answer.equals(group.Useranswer) && group.isDone && !bean.isliulanError && MyApplication.CallResult.removeerror == 1 && bean.isError) {
                    for (QuestionGroup questionGroup : MyApplication.ti1) {
                        if (group.Id == questionGroup.Id) {
                            if (group.QType != 5 && group.iserror == 1) {
                                if (remove.equals("")) {
                                    remove += group.Id;
                                } else {
                                    remove += "," + group.Id;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        if (!doneId.equals("")) {
            doneId = doneId.substring(0, doneId.length() - 1);
        }
        bean.removeStr = remove;
        if (bean.removeStr == null || bean.removeStr.equals("")) {
            bean.removeStr = "";
        }

        // The score is rounded half-up to one decimal with BigDecimal and capped at 100. getString
        // then makes it whole unless the text has ".5": 86.25 becomes 86.3 and then 86, 86.7
        // becomes 87, and 86.5 stays 86.5.
        double scoreValue = results.get(3);
        BigDecimal bigDecimal = new BigDecimal(scoreValue);
        Double aDouble = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (aDouble > 100) {
            aDouble = 100.0;
        }
        Log.e("aaaa", aDouble + "");

        // If getString's text cannot be parsed, the rounded value is kept.
        try {
            String aa = getString(aDouble + "");
            aDouble = new Double(aa);
        } catch (Exception e) {
            Log.e("aaaa", e.toString());

        }
        Log.e("aaaa", aDouble + "");

        // Removing ".0" shows 86.0 as "86" and 100.0 as "100"; a value such as 86.5 keeps its
        // decimal.
        fenshu.setText(aDouble.toString().replace(".0", "") + "分");


        // Normal task branch: it shows the target and best record, decides pass or fail, and
        // uploads. The else branch handles wrong-question review.
        if (!bean.isError) {
            content.setText(bean.content);
            // Test mode compares the rounded score with bean.bestscore. A score at least as high
            // becomes the new best. Otherwise the stored best is cut to one decimal when its text
            // is longer than 5 characters, e.g. 87.6543 becomes 87.6.
            if (MyApplication.getInstance().isTest) {
                textView7.setBackgroundResource(R.drawable.chengji03);
                mubiaomessage.setText("目标：" + (bean.scores) + "分以上");


                try {
                    if (aDouble >= new Double(bean.bestscore)) {
                        jilumessage.setText("最佳纪录：" + (aDouble + "").replace(".0", "") + "分");
                        bean.bestscore = aDouble;
                    } else {
                        try {
                            if (bean.bestscore != null && (bean.bestscore + "").length() > 5) {
                                int i2 = (bean.bestscore + "").indexOf(".");
                                bean.bestscore = new Double((bean.bestscore + "").substring(0, i2 + 2));
                            }

                        } catch (Exception e) {
                        }
                        jilumessage.setText("最佳纪录：" + (bean.bestscore + "").replace(".0", "") + "分");

                    }
                } catch (Exception e) {
                }


                double d1 = results.get(0);
                int n1 = new Double(d1).intValue();

                textView7.setText(n1 + "题");
                // The second setText wins, so in test mode textView7 shows the score, e.g. "86分".
                textView7.setText((aDouble + "").replace(".0", "") + "分");
            } else {

                // Practice mode measures the number of correct answers instead of a score. The
                // best record is raised to the correct count when that count is at least the
                // stored value.
                textView7.setBackgroundResource(R.drawable.chengji);
                mubiaomessage.setText("目标：答对" + bean.scores + "题以上");
                jilumessage.setText("最佳纪录：" + (bean.bestscore + "").replace(".0", "") + "题");
                try {
                    if (results.get(0) >= new Double(bean.bestscore)) {
                        jilumessage.setText("最佳纪录：" + (String.valueOf(results.get(0)) + "").replace(".0", "") + "题");

                        bean.bestscore = results.get(0);
                    } else {
                        jilumessage.setText("最佳纪录：" + (bean.bestscore + "").replace(".0", "") + "题");

                    }
                } catch (Exception e) {
                }
            }


            // Test mode passes when the integer part of the score reaches bean.scores: target "80"
            // with 86 uploads status "1", while 79.5 gives 79 and status "0". A pass is uploaded
            // even when chakanbaogao is set; a fail is uploaded only when it is not.
            if (MyApplication.getInstance().isTest) {
                if (Integer.parseInt(bean.scores) <= new Double(aDouble).intValue()) {
                    facebutton.setImageResource(R.drawable.happy);
                    message.setText("哇！恭喜，一个小目标实现啦");
                    finishTask(bean.packageId, "1", aDouble + "", bean.taskId, doneId, bean.removeStr, ResultGrade.this, bean.removeerror + "", gsonString);
                } else {
                    facebutton.setImageResource(R.drawable.sad);
                    message.setText("别灰心！再接再厉");
                    if (!chakanbaogao) {
                        finishTask(bean.packageId, "0", aDouble + "", bean.taskId, doneId, bean.removeStr, ResultGrade.this, bean.removeerror + "", gsonString);
                    }
                    Log.e("fenshu", results.get(3) + "");
                }
            } else {
                // Practice mode compares the correct count with bean.scores, e.g. 7 correct
                // against "6" passes. The count is sent as text such as "7.0".
                if (Integer.parseInt(bean.scores) <= new Double(results.get(0)).intValue()) {
                    facebutton.setImageResource(R.drawable.happy);
                    message.setText("哇！恭喜，一个小目标实现啦");
                    if (!chakanbaogao)
                        finishTask(bean.packageId, "1", String.valueOf(results.get(0)), bean.taskId, doneId, bean.removeStr, ResultGrade.this, bean.removeerror + "", gsonString);
                } else {
                    facebutton.setImageResource(R.drawable.sad);
                    message.setText("别灰心！再接再厉");
                    if (!chakanbaogao)
                        finishTask(bean.packageId, "0", String.valueOf(results.get(0)), bean.taskId, doneId, bean.removeStr, ResultGrade.this, bean.removeerror + "", gsonString);
                }
            }
            if (!chakanbaogao)
                ExamUtils.zidongjiaru(bean);
        } else {
            // Wrong-question review: it shows the total and the remaining count (wrong +
            // unanswered), hides the score and the next-task button, and picks a message for none,
            // all or some correct. E.g. 3 correct, 1 wrong and 1 unanswered give total 5 and
            // remaining 2.
            textView7.setBackgroundResource(R.drawable.chengji02);
            tv_right.setVisibility(View.INVISIBLE);
            Picasso.with(this).load(R.drawable.cuotishu_icon).into(imagemubiao);
            Picasso.with(this).load(R.drawable.shengyucuotishu_icon).into(imagejilu);
            if (bean.iscollection) {
                mubiaomessage.setText("总计：" + (results.get(0).intValue() + results.get(1).intValue() + results.get(2).intValue()) + "道");
                jilumessage.setText("剩余：" + (results.get(1).intValue() + results.get(2).intValue()) + "道");
                textView7.setBackgroundResource(R.drawable.chengji);
            } else {
                mubiaomessage.setText("总计：" + (results.get(0).intValue() + results.get(1).intValue() + results.get(2).intValue()) + "道错题");
                jilumessage.setText("剩余：" + (results.get(1).intValue() + results.get(2).intValue()) + "道错题");
            }
            fenshu.setVisibility(View.GONE);
            facebutton.setImageResource(R.drawable.happy);
            if (results.get(0).intValue() == 0) {
                message.setText("状态不给力，需要多努力哦！");
            } else if (results.get(0).intValue() == results.get(0).intValue() + results.get(1).intValue() + results.get(2).intValue()) {
                message.setText("哇！太棒了，你就是无错达人啊！");
            } else {
                message.setText("努力无止境，成功在眼前！");
            }
            message.setTextSize(18);
            // In this branch the upload happens unconditionally, with status "1", the correct
            // count as the score, task id "-1", the global removeerror and an empty JSON summary.
            finishTask(bean.packageId, "1", results.get(0).intValue() + "", -1 + "", doneId, bean.removeStr, ResultGrade.this, MyApplication.CallResult.removeerror + "", "");

        }
        Button button = (Button) findViewById(R.id.jiexi);
        again = (Button) findViewById(R.id.again);
        if (MyApplication.getInstance().isTest) {

            again.setText("重新考试");
            if (bean.isError) {
                again.setText("重新练习");
            }
        } else {
            again.setText("重新练习");
        }
        // All three buttons are dispatched to onClick on this activity.
        button.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        again.setOnClickListener(this);

        double d1 = results.get(0);
        int n1 = new Double(d1).intValue();

        tv_dui.setText("正确：" + n1);
        double d2 = results.get(1);
        int n2 = new Double(d2).intValue();
        tv_cuo.setText("错误：" + n2);
        double d3 = results.get(2);
        int n3 = new Double(d3).intValue();
        tv_wei.setText("未做：" + n3);

        int size = results.get(0).intValue() + results.get(1).intValue() + results.get(2).intValue();
        double d4 = results.get(0);
        int n4 = new Double(d4).intValue();
        double d5 = results.get(1);
        int n5 = new Double(d5).intValue();
        double d6 = results.get(2);
        int n6 = new Double(d6).intValue();

        // Renders the total and the three counts, with the counts in grey.
        number.setText(Html.fromHtml("共" + size + "题 &#8194;  正确：<font color='#808080'>" + n4 + "</font> &#8194;      错误：<font color='#808080'>" + n5 + "</font> &#8194;      未做：<font color='#808080'>" + n6 + "</font>"));
        fenshu.setTypeface(Typeface.create(Typeface.createFromAsset(this.getAssets(), "maobicaoti.TTF"), Typeface.ITALIC));

        // Copies the fields the follow-up screens need. Integer.parseInt requires packageId to be
        // numeric text.
        taskParamBean = new TaskParamBean();
        taskParamBean.packageid = Integer.parseInt(bean.packageId);
        taskParamBean.plateid = bean.plateid;
        taskParamBean.courseid = bean.courseid;
        taskParamBean.coursename = bean.coursename;
        taskParamBean.istry = bean.istry;
        taskParamBean.type = bean.type;
        taskParamBean.issort = bean.issort;
        taskParamBean.layout = bean.layout;
        taskParamBean.pid = bean.pid;
        taskParamBean.cpid = bean.cpid;
        taskParamBean.sid = bean.sid;
        // type is derived from the same empty-structid test that nextTask uses to choose its
        // request.
        if ("".equals(bean.structid)) {
            type = "1";
        } else {
            type = "0";
        }

    }

    /**
     * Handles the next-task, analysis and retry buttons. answer and nowti are reset on bean before
     * any screen is opened, so the next screen starts at the first question with no answer.
     */
    @Override
    public void onClick(View view) {

        Bundle bundle = new Bundle();
        // In error mode, outside browse mode and before analysis, the next screen is titled for
        // review.
        if (bean.isError && !bean.isliulanError && !MyApplication.getInstance().isJieXi) {
            bean.tittle = "复习错题";
        }

        bundle.putSerializable("finishbean", bean);
        bean.answer = "";
        bean.nowti = 0;
        switch (view.getId()) {
            case R.id.tv_right:
                //下一个

                AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

                    private com.torlenor.wyk88.widget.CustomProgressDialog dialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        dialog = com.torlenor.wyk88.widget.CustomProgressDialog.createDialog(ResultGrade.this);
                        dialog.setMessage("加载中...");
                        dialog.show();

                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        OkGoUtils.getInstance().getsummary(MyApplication.CallResult.appkey, bean.packageId, stageid, type, MyApplication.CallResult.id + "", new HttpEngineListener() {
                            @Override
                            public boolean onSuccess(String result, HashMap<String, Object> hashMap) {
                                // Only the first row of Table is read. An empty table leaves the
                                // earlier values, and a parse failure is printed and ignored.
                                try {
                                    Jieduan1Bean bean = JsonUtil.parseJsonToBean(result, Jieduan1Bean.class);
                                    if (bean.data.Table.size() > 0) {
                                        errorquestionnum = bean.data.Table.get(0).errorquestionnum;
                                        ftasknum = bean.data.Table.get(0).ftasknum;
                                        ntasknum = bean.data.Table.get(0).ntasknum;
                                        name = bean.data.Table.get(0).name;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }

                            @Override
                            public void onErroe(okhttp3.Call call, Exception e) {
                            }
                        });
                        nextTask();
                        SystemClock.sleep(1000);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // The progress dialog is dismissed only if the activity is not finishing.
                        if (!ResultGrade.this.isFinishing()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                };

                asyncTask.execute(new Void[0]);


                break;
            case R.id.jiexi:
                //查看解析
                MyApplication.getInstance().isJieXi = true;
                if (!bean.isError) {
                    // For a normal task, the server's error records are copied into matching
                    // questions: the error tag id, the content, and the knowledge and tag names
                    // when they are non-empty. The question screen then opens. A no-data reply
                    // opens it unchanged; a non-zero result opens nothing.
                    OkGoUtils.getInstance().geterrorbytask(MyApplication.CallResult.appkey, bean.courseid + "", bean.packageId, bean.taskId, MyApplication.CallResult.id + "", new HttpEngineListener() {
                        @Override
                        public boolean onSuccess(String result, HashMap<String, Object> hashMap) {
                            Log.e("aaaaa", result);
                            WrongMesageBean bean1 = JsonUtil.parseJsonToBean(result, WrongMesageBean.class);
                            if (bean1.result == 0 & !bean1.message.equals("暂无数据")) {
                                List<WrongMesageBean.DataBean> dataBeans = bean1.data;
                                for (WrongMesageBean.DataBean dataBean : dataBeans) {
                                    for (QuestionGroup questionGroup : MyApplication.ti1) {
                                        if (questionGroup.Id == dataBean.Id) {
                                            questionGroup.errortagid = dataBean.EId;
                                            questionGroup.Errorcontent = dataBean.ErrorContent;
                                            if (!dataBean.KenName.equals("")) {
                                                questionGroup.KenName = dataBean.KenName;
                                            }
                                            if (!dataBean.TagName.equals("")) {
                                                questionGroup.TagName = dataBean.TagName;
                                            }

                                        }
                                    }
                                }
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable("finishbean", bean);
                                startActivity(SubjectActivity.class, bundle1);
                            } else if (bean1.result == 0 & bean1.message.equals("暂无数据")) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable("finishbean", bean);
                                startActivity(SubjectActivity.class, bundle1);
                            }

                            return false;
                        }

                        @Override
                        public void onErroe(okhttp3.Call call, Exception e) {

                        }
                    });
                } else {
                    //错题进入
                    Bundle bundle1 = new Bundle();
                    // With removeerror 1, the questions eliminated this round get isremovecz,
                    // except when the report came from the collection. A removeStr without commas
                    // becomes a one-element array, so an empty string matches no ID.
                    if (MyApplication.CallResult.removeerror == 1) {
                        String removeStr[];
                        if (bean.removeStr.contains(",")) {
                            removeStr = bean.removeStr.split(",");
                        } else {
                            removeStr = new String[1];
                            removeStr[0] = bean.removeStr;
                        }
                        if (!bean.frommyCollection) {
                            for (int i = 0; i < removeStr.length; i++) {
                                for (QuestionGroup group : MyApplication.ti1) {
                                    if (removeStr[i].equals(group.Id + "")) {
                                        group.isremovecz = true;
                                    }
                                }
                            }
                        }
                    }

                    // Any open question screen is finished first, so a single instance remains.
                    if (SubjectActivity.getInstance() != null) {
                        SubjectActivity.getInstance().finish();
                    }
                    bundle1.putSerializable("finishbean", bean);
                    startActivity(SubjectActivity.class, bundle);

                }
                break;
            case R.id.again:
                //重新练习
                clears();
                bundle.putSerializable("finishbean", bean);
                // Normal retry: clears each answer and the done, graded and judged flags in ti1,
                // then reopens the same set and finishes this screen.
                if (!bean.isError) {
                    MyApplication.getInstance().isJieXi = false;
                    //清空答题结果
                    for (QuestionGroup group : MyApplication.ti1) {
                        group.Useranswer = "";
                        group.isDone = false;
                        group.iserror = 0;
                        group.ispanduan = false;
                    }
                    startActivity(SubjectActivity.class, bundle);
                    finish();
                } else {
                    // In review, when removeerror is on and the report did not come from the
                    // collection, the questions listed in removeStr are dropped from ti1. The
                    // removal goes through the iterator so the list is not modified behind the
                    // loop.
                    if (!bean.frommyCollection && bean.removeStr != null && !bean.removeStr.equals("") && MyApplication.CallResult.removeerror != 0) {

                        //删除已消灭的错题
                        String removeStr[];
                        if (bean.removeStr.contains(",")) {
                            removeStr = bean.removeStr.split(",");
                        } else {
                            removeStr = new String[1];
                            removeStr[0] = bean.removeStr;
                        }

                        for (int i = 0; i < removeStr.length; i++) {

                            for (Iterator<QuestionGroup> iterator1 = MyApplication.ti1.iterator(); iterator1.hasNext(); ) {
                                QuestionGroup next = iterator1.next();
                                String strs = removeStr[i];
                                if (strs.equals(next.Id + "")) {
                                    iterator1.remove();
                                }
                            }

                        }
                    }
                    // Reopens only if at least one remaining item is neither a QType 5 header nor
                    // an added question. If only such items remain, or nothing remains, the
                    // all-cleared dialog is shown instead.
                    if (MyApplication.ti1.size() > 0) {

                        boolean onlyJudge = true;
                        //清空答题结果
                        for (QuestionGroup group : MyApplication.ti1) {
                            group.isDone = false;
                            group.Useranswer = "";
                            group.ispanduan = false;
                            group.iserror = 0;
                            if (group.QType != 5 && !group.isjia) {
                                onlyJudge = false;
                            }
                        }

                        bundle.putSerializable("finishbean", bean);
                        if (!onlyJudge) {
                            MyApplication.getInstance().isJieXi = false;
                            if (SubjectActivity.mPageViews != null) {
                                SubjectActivity.mPageViews.clear();
                            }
                            if (SubjectActivity.getInstance() != null) {
                                SubjectActivity.getInstance().finish();
                            }
                            startActivity(SubjectActivity.class, bundle);
                            finish();
                        } else {
                            nowrongdialog();
                        }
                    } else {
                        nowrongdialog();
                    }
                }


                break;
        }
    }

    /**
     * Tells the user that each wrong question of the unit is cleared. Confirming returns to the
     * wrong-question list when the report came from there, otherwise to the task screen through
     * fanhuitask; cancelling only closes the dialog.
     */
    void nowrongdialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(ResultGrade.this);
        builder.setMessage("很棒哦，当前单元所有错题都已消灭了！");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (bean.frommyWrong) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("courseid", taskParamBean);
                    startActivity(new Intent(ResultGrade.this, MyWrongActivity.class).putExtras(bundle1));
                    overridePendingTransition(R.anim.in2, R.anim.out2);
                } else {
                    fanhuitask(bean);

                }
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });


        builder.create().show();
    }

    /**
     * Returns the external storage root when the medium is mounted.
     */
    private String getSDCardPath() {
        File sdcardDir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir.toString();
    }

    /**
     * Saves the current window into fenxiang.jpg in external storage, replacing any earlier file,
     * using the decor view's drawing cache. The data is PNG, which ignores the quality value of
     * 50. Errors are printed and ignored.
     */
    @SuppressWarnings("deprecation")
    public void jieTu() {
        Display display = getWindowManager().getDefaultDisplay();
        Bitmap Bmp = Bitmap.createBitmap(display.getWidth(), display.getHeight(),
                Bitmap.Config.ARGB_8888);
        // 构建Bitmap
        View view = getWindow().getDecorView();
        // 获取屏幕
        view.setDrawingCacheEnabled(true);
        Bmp = view.getDrawingCache();
        String SavePath = getSDCardPath();
        try {
            File path = new File(SavePath);
            String filepath = SavePath + "/fenxiang.jpg";
            File file = new File(filepath);
            if (!path.exists()) {
                path.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            if (null != fos) {
                Bmp.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the task at position within a node. With a structure, i.e. a non-empty
     * bean.parentList, x picks the key from parentList and y the child in bean.dataset. That
     * child's twostructid becomes bean.structid, and the node's task list is fetched. Without a
     * structure, the flat task list is fetched and its entry is copied field by field into a
     * TasklistBean.
     */
    public void getTask(final String issort, final int x, final int y, final int position) {

        Log.e("bbbbb", bean.parentList.size() + "ge");
        if (bean.parentList.size() != 0) {


            // bean.structid is updated before the request is sent, so later reads see the new node
            // even if the response never arrives.
            final String structid = bean.dataset.get(bean.parentList.get(x)).get(y).twostructid + "";
            bean.structid = structid;
            String studentId = MyApplication.CallResult.id + "";
            OkGoUtils.getInstance().gettaskdetail_struct(MyApplication.CallResult.appkey, issort + "", bean.packageId, bean.plateid, structid, studentId
                    , new HttpEngineListener() {
                        @Override
                        public boolean onSuccess(String result, HashMap<String, Object> hashMap) {
                            StructZhuBean bean1 = JsonUtil.parseJsonToBean(result, StructZhuBean.class);
                            if (bean1 == null) return false;
                            if (bean1.result == 2) {
                                loginagain();
                            }
                            if (bean1.result == 0) {
                                list = bean1.data.tasklist;
                            } else {
                                return false;
                            }

                            // taskParamBean is marked as coming from the report and given the new
                            // node. If bean.istry is not 0 and the task has isfree 0,
                            // openBuyDialog runs. Otherwise types 2, 1 and 0 go to openTiMu,
                            // openTest and openShipin, and any other type opens nothing.
                            StructZhuBean.DataBean.TasklistBean taskBean = list.get(position);
                            //跳转任务
                            taskParamBean.fromresult = true;
                            taskParamBean.structid = bean.structid;
                            if (bean.istry != 0 && taskBean.isfree == 0) {
                                openBuyDialog(taskParamBean);
                            } else if (taskBean.types == 2) {
                                openTiMu(taskParamBean, taskBean, position, structid, bean.dataset, x, y, bean.parentList, ResultGrade.this);
                            } else if (taskBean.types == 1) {
                                openTest(taskParamBean, taskBean, position, structid, bean.dataset, x, y, bean.parentList, ResultGrade.this);

                            } else if (taskBean.types == 0) {
                                openShipin(taskParamBean, taskBean, position, structid, bean.dataset, x, y, bean.parentList, ResultGrade.this);

                            }

                            return false;
                        }

                        @Override
                        public void onErroe(okhttp3.Call call, Exception e) {

                        }
                    }
            );
        } else {
            //没有结构的那么这个就是任务
            OkGoUtils.getInstance(this).gettaskdetail_nostruct(MyApplication.CallResult.appkey, bean.courseid + "", issort, bean.packageId,
                    bean.plateid, "1", MyApplication.CallResult.id + "", new HttpEngineListener() {
                        @Override
                        public boolean onSuccess(String result, HashMap<String, Object> hashMap) {
                            Log.e("aaaaa", result);
                            TaskBean bean1 = JsonUtil.parseJsonToBean(result, TaskBean.class);
                            if (bean1.result == 2) {
                                loginagain();
                            }
                            // The flat case passes an empty parent list and tree, indexes 0, 0 and
                            // an empty structid to the same open methods.
                            if (bean1.result == 0) {
                                ArrayList<String> parentsList = new ArrayList<>();
                                TreeMap<String, List<StructBean.DataBean.StructlistBeanX.StructlistBean>> data = new TreeMap<>();

                                StructZhuBean.DataBean.TasklistBean taskBean = new StructZhuBean().new DataBean().new TasklistBean();

                                //跳转任务
                                TaskBean.DataBean data1 = bean1.data.tasklist.get(position);
                                taskBean.types = data1.types;
                                taskBean.isfree = data1.isfree;
                                taskBean.amount = data1.amount;
                                taskBean.scores = data1.scores;
                                taskBean.content = data1.content;
                                taskBean.id = data1.id;
                                taskBean.typeid = data1.typeid;
                                taskBean.vediourl = data1.vediourl;
                                taskBean.vediofile = data1.vediofile;
                                taskBean.title = data1.title;
                                taskBean.timespan = data1.timespan;
                                taskBean.status = data1.status;
                                taskBean.exed = data1.exed;

                                if (bean.istry != 0 && taskBean.isfree == 0) {
                                    openBuyDialog(taskParamBean);
                                } else if (taskBean.types == 2) {
                                    openTiMu(taskParamBean, taskBean, position, "", data, 0, 0, parentsList, ResultGrade.this);
                                } else if (taskBean.types == 1) {
                                    openTest(taskParamBean, taskBean, position, "", data, 0, 0, parentsList, ResultGrade.this);
                                } else if (taskBean.types == 0) {
                                    openShipin(taskParamBean, taskBean, position, "", data, 0, 0, parentsList, ResultGrade.this);
                                }


                            }

                            return false;
                        }

                        @Override
                        public void onErroe(okhttp3.Call call, Exception e) {

                        }
                    });


        }

    }

    private void initDatika() {

        // Five-column grid for practice mode; test mode replaces it with a linear list below.
        GridLayoutManager layoutManager = new GridLayoutManager(ResultGrade.this, 5);

        rv_dati.setLayoutManager(layoutManager);
        //删除加题
        for (Iterator<QuestionGroup> iterator = MyApplication.ti1.iterator(); iterator.hasNext(); ) {
            QuestionGroup questionGroup = iterator.next();
            if (questionGroup.isjia) {
                iterator.remove();
            }
        }
        final List<QuestionGroup> qs = new ArrayList<>();
        for (QuestionGroup questionGroup : MyApplication.ti1) {
            // Every QType except 11 that has been graded (iserror 1 or 2) counts as done.
            if (questionGroup.QType == 12 || questionGroup.QType != 11) {
                if (questionGroup.iserror == 1 || questionGroup.iserror == 2)
                    questionGroup.isDone = true;
            }
            // A done header of QType 5 or 10 with iserror 2 keeps 2 only if some child is done
            // with iserror 2 or is not done; a child is a QType 9 or 11 question whose
            // QuestionGroupId or SID equals the header's Id. Otherwise the header drops to 1. E.g.
            // two children that are both done with iserror 1 turn the header to 1.
            if (questionGroup.QType != 9 && questionGroup.QType != 11 && questionGroup.isDone && (questionGroup.QType == 10 || questionGroup.QType == 5)) {
                if (questionGroup.iserror == 2) {
                    questionGroup.iserror = 1;
                    for (QuestionGroup q : MyApplication.ti1) {
                        if (q.QType == 9 || q.QType == 11) {
                            if ((q.QuestionGroupId == questionGroup.Id || q.SID == questionGroup.Id)
                                    && (q.isDone && q.iserror == 2 || !q.isDone)) {
                                questionGroup.iserror = 2;
                            }
                        }
                    }
                }
            }


            // Headers (QType 5 and 10) are left out of the grid list.
            if (questionGroup.QType != 5 && questionGroup.QType != 10) {
                qs.add(questionGroup);
            }
        }
        MyApplication.getInstance().isJieXi = true;
        // Test mode groups the questions into sections. Each section is a single-entry map from a
        // title to its questions, added in a fixed order: QType 1, 2, 3, 12, 9, then QType 11
        // split by name.
        if (MyApplication.getInstance().isTest) {

            List<HashMap<String, List<QuestionGroup>>> hashMaps = new ArrayList<>();
            /**
             * 划分题目类型
             */
            HashMap<String, List<QuestionGroup>> danmap = new HashMap<>();
            HashMap<String, List<QuestionGroup>> panduanmap = new HashMap<>();
            HashMap<String, List<QuestionGroup>> bukedingmap = new HashMap<>();
            HashMap<String, List<QuestionGroup>> bukedingmap2 = new HashMap<>();
            HashMap<String, List<QuestionGroup>> zhonghemap = new HashMap<>();
            HashMap<String, List<QuestionGroup>> jianmap = new HashMap<>();
            List<QuestionGroup> danchoice = new ArrayList<>();//单选
            List<QuestionGroup> duochoice = new ArrayList<>();//多选
            List<QuestionGroup> panduan = new ArrayList<>();//判断
            List<QuestionGroup> bukeding = new ArrayList<>();//不定项选择
            List<QuestionGroup> bukeding2 = new ArrayList<>();//其它
            List<QuestionGroup> jianda = new ArrayList<>();//简答
            List<QuestionGroup> zhonghe = new ArrayList<>();//综合

            String buLing = "";
            String buLing2 = "";
            String zhonghe1 = "";
            /**
             * 分类
             */
            for (Iterator<QuestionGroup> iterator = MyApplication.ti1.iterator(); iterator.hasNext(); ) {
                QuestionGroup questionGroup = iterator.next();
                if (questionGroup.isjia) {
                    iterator.remove();
                }

            }


            for (QuestionGroup group : MyApplication.ti1) {


                // QType 12 and 11 count as done when graded or answered. Every other type except
                // the headers counts as done once it has an answer.
                if (group.QType == 12 || group.QType == 11) {
                    if (group.iserror == 1 || group.iserror == 2)
                        group.isDone = true;
                    if (!group.Useranswer.equals("")) {
                        group.isDone = true;
                    }
                }
                if (group.QType != 5 && group.QType != 10) {

                    if (!group.Useranswer.equals("")) {

                        group.isDone = true;
                    }
                }

                if (group.QType == 1) {
                    danchoice.add(group);
                } else if (group.QType == 2) {
                    duochoice.add(group);
                } else if (group.QType == 3) {
                    panduan.add(group);
                } else if (group.QType == 12) {
                    jianda.add(group);
                } else if (group.QType == 9) {
                    bukeding.add(group);
                    // Section titles come from QtypeName, then qtName, then a fixed default. The
                    // last question of a type sets its section's title.
                    String s = group.QtypeName;
                    if (s == null)
                        s = group.qtName;
                    buLing = s;
                    if (buLing == null || buLing.equals("")) {
                        buLing = "不定项选择题";
                    }
                } else if (group.QType == 11) {
                    // QType 11 with no QtypeName, or the comprehensive name, goes to one section;
                    // other names go to a second section. Both titles get the same default when
                    // empty.
                    if (group.QtypeName == null || group.QtypeName.equals("综合题")) {
                        zhonghe.add(group);
                        String s = group.QtypeName;
                        if (s == null)
                            s = group.qtName;
                        zhonghe1 = s;
                    } else {
                        bukeding2.add(group);
                        String s = group.QtypeName;
                        if (s == null)
                            s = group.qtName;
                        buLing2 = s;
                    }
                    if (buLing2 == null || buLing2.equals("")) {
                        buLing2 = "复合简答题";
                    }
                    if (zhonghe1 == null || zhonghe1.equals("")) {
                        zhonghe1 = "复合简答题";
                    }
                }
            }

            /**
             * 数据添加进动态响应
             */
            HashMap<String, List<QuestionGroup>> danxuan = new HashMap<>();
            // Each non-empty list adds one map, so the order of these checks is the order of the
            // sections on screen.
            if (danchoice.size() > 0) {
                danmap.put("单项选择题", danchoice);
                hashMaps.add(danmap);
            }
            if (duochoice.size() > 0) {
                danxuan.put("多项选择题", duochoice);
                hashMaps.add(danxuan);
            }
            if (panduan.size() > 0) {
                panduanmap.put("判断题", panduan);
                hashMaps.add(panduanmap);
            }

            if (jianda.size() > 0) {
                jianmap.put("简答题", jianda);
                hashMaps.add(jianmap);
            }

            if (bukeding.size() > 0) {
                bukedingmap.put(buLing, bukeding);
                hashMaps.add(bukedingmap);
            }
            if (bukeding2.size() > 0) {
                bukedingmap2.put(buLing2, bukeding2);
                hashMaps.add(bukedingmap2);
            }
            if (zhonghe.size() > 0) {
                zhonghemap.put(zhonghe1, zhonghe);
                hashMaps.add(zhonghemap);
            }


            rv_dati.setLayoutManager(new LinearLayoutManager(this));
            SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(10);
            rv_dati.addItemDecoration(spacesItemDecoration);
            ArrayList<QuestionGroup> questionGroups = MyApplication.ti1;
            // The adapter receives the sections and also the full ti1, headers included.
            com.torlenor.wyk88.ui.adapter.DaTiAdapter daTiAdapter = new com.torlenor.wyk88.ui.adapter.DaTiAdapter(this, hashMaps, questionGroups, true);
            rv_dati.setAdapter(daTiAdapter);
        } else {
            DaTiAdapter_timu daTiAdapter_timu = new DaTiAdapter_timu(this, qs);
            // Practice mode shows only qs, with left and bottom padding converted from dp.
            rv_dati.setPadding(DensityUtils.dp2px(getApplicationContext(), 15), 0, 0, DensityUtils.dp2px(getApplicationContext(), 55));
            rv_dati.setAdapter(daTiAdapter_timu);
        }

        // Not focusable, so the list cannot take focus.
        rv_dati.setFocusable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key, on its first press only, routes like the title-bar back button
        // and consumes the event. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (bean.frommyWrong) {
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("courseid", taskParamBean);
                startActivity(MyWrongActivity.class, bundle1);
                overridePendingTransition(R.anim.in2, R.anim.out2);
            } else if (bean.frommyCollection) {
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("courseid", taskParamBean);
                startActivity(MyCollectionActivity.class, bundle1);
                overridePendingTransition(R.anim.in2, R.anim.out2);
            } else {
                if (bean.isliulanError) {
                    fanhuitask(bean);
                } else {
                    fanhuitask(bean);
                }
            }
            ScreenManager.getScreenManager().popAllActivityAll();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // After the report closes, the "ti" preferences no longer hold a question list for intView
        // to restore.
        clear();

    }

    /**
     * Empties the "ti" preferences. It first stores an empty tiString, then removes every key in
     * that file.
     */
    public static void clear() {
        SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("ti", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        sharedPreferences.edit().putString("tiString", "").commit();

        edit.clear();
        edit.commit();
    }

    /**
     * Resets the T_Paper row whose ID is bean.typeid to nowti 0 and answer and iserror "1", then
     * closes the database. A failing update is ignored.
     */
    void clears() {
        SQLiteDatabase database = DBManager.getInstance(getApplicationContext()).getDatabase();
        try {


            database.execSQL("update T_Paper set nowti=?,answer=? ,iserror=?where ID=?", new Object[]{0, "1", "1", bean.typeid});
        } catch (Exception e) {
        }
        database.close();
    }

    /**
     * In review mode, hides the retry button when nothing would be left to practice. It drops the
     * removeStr IDs from a copy of ti1, leaving ti1 unchanged. If the copy is empty, or holds only
     * QType 5 headers and added questions, the button is hidden. A removeStr of "1" is not treated
     * as a list.
     */
    void again() {
        if (bean.isError) {
            ArrayList<QuestionGroup> c = new ArrayList<QuestionGroup>();
            c.addAll(MyApplication.ti1);
            if (bean.removeStr != null && !bean.removeStr.equals("") && !bean.removeStr.equals("1") && MyApplication.CallResult.removeerror == 1) {

                //删除
                String removeStr[];
                if (bean.removeStr.contains(",")) {
                    removeStr = bean.removeStr.split(",");
                } else {
                    removeStr = new String[1];
                    removeStr[0] = bean.removeStr;
                }

                for (int i = 0; i < removeStr.length; i++) {

                    for (Iterator iterator1 = c.iterator(); iterator1.hasNext(); ) {
                        QuestionGroup next = (QuestionGroup) iterator1.next();
                        String strs = removeStr[i];
                        if (strs.equals(next.Id + "")) {
                            iterator1.remove();
                        }
                    }

                }
            }
            if (c.size() > 0) {

                boolean onlyJudge = true;
                for (QuestionGroup group : c) {

                    if (group.QType != 5 && !group.isjia) {

                        onlyJudge = false;
                    }

                }

                if (onlyJudge) {
                    again.setVisibility(View.GONE);
                }
            } else {
                again.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Turns a one-decimal number string into a whole number by its tenths digit, while keeping
     * text that contains ".5": "86.3" gives "86", "86.7" gives "87", and "86.5" stays. A ".5"
     * string longer than 5 characters is cut to one decimal, and strings without '.' are returned
     * as they are.
     */
    private String getString(String s) {
        if (s.contains(".")) {
            if (s.contains(".5")) {
                if (s.length() > 5) {
                    s = s.substring(0, s.indexOf(".") + 2);
                }
            } else {
                int i = s.indexOf(".");
                // Only the first digit after the point decides, e.g. "9.49" gives "9" because 4 <
                // 5, and "9.51" gives "10".
                if (Integer.parseInt(s.substring(i + 1, i + 2)) < 5) {
                    s = s.substring(0, i);
                } else {
                    s = (Integer.parseInt(s.substring(0, i)) + 1) + "";
                }

            }
        }
        return s;
    }


}
