/*
 * Subclasses give a layout id and intView. onCreate sets that layout, inflates the shared title
 * bar unless isBase is set, and then calls intView and initData in that order. Opening a task or a
 * wrong-question review puts the questions in the global MyApplication.ti1, fills a FinishBean
 * from the card and the TaskParamBean, clears the "ti" preferences and starts SubjectActivity with
 * the bean. The going-back helpers rebuild a TaskParamBean and choose StructActivity,
 * JiChuJieDuan_no, TaskActivity or MainActivity by the plate's type, layout and structure id.
 * Login data and other shared values are read from MyApplication.CallResult.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.common.NextListener;
import com.torlenor.wyk88.exam.QuestionGroup;
import com.torlenor.wyk88.model.bean.DetailResultBean;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.JsonRootBean;
import com.torlenor.wyk88.model.bean.RowsBean;
import com.torlenor.wyk88.model.bean.StructZhuBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;
import com.torlenor.wyk88.model.bean.UserData;
import com.torlenor.wyk88.model.bean.WrongListBean;
import com.torlenor.wyk88.model.dao.DBManager;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * Base of the app's screens: shared title bar (title_bar), the getLayoutResId/intView/initData
 * hooks, and the study-flow helpers (open a task, go back to the task list, wrong-question review).
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    public View tittleview;
    public View back;
    public ImageView back1;
    public TextView tv_center;
    public TextView tv_right;
    public View view1;
    /** Set by screens that bring their own top bar (SubjectActivity): no title bar is inflated. */
    public boolean isBase;
    /**
     * Set through setNextListener and used once by startSubject, which then clears it.
     */
    private NextListener nextListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // isBase is read here, so a subclass must set it before this point, for example in a field
        // initializer. When it is set, tittleview, back, tv_center and the other title fields stay
        // null.
        if (!isBase) {
            // Inflated with no parent and not attached; each subclass adds tittleview to its own
            // layout, as AboutActivity does at index 0.
            tittleview = LayoutInflater.from(this).inflate(R.layout.title_bar, null);
            back = tittleview.findViewById(R.id.back);
            back1 = (ImageView) tittleview.findViewById(R.id.back1);
            tv_center = (TextView) tittleview.findViewById(R.id.tv_center);
            tv_right = (TextView) tittleview.findViewById(R.id.tv_right);
            view1 = tittleview.findViewById(R.id.view1);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // intView runs before initData, so views are bound before any loading fills them.
        intView();
        initData();
    }

    protected abstract int getLayoutResId();

    public abstract void intView();

    protected void initData() {
    }

    /**
     * Handles only R.id.back; a subclass that overrides onClick replaces this unless it calls
     * super.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // With null extras the intent is started without any.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** Dims the window behind a popup: 0.5f dark, 1f normal. */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public double div(double v1, int v2, int scale) {
        return Utils.div(v1, v2, scale);
    }

    /** Overridden by TaskActivity, which greys the text from index i on. */
    public SpannableStringBuilder getsb(String s, int i) {
        return new SpannableStringBuilder(s);
    }

    /** Overridden by ResourceManage, the only screen that parses a downloaded resource XML. */
    public void readxml(String name) {
    }

    public void setNextListener(NextListener listener) {
        nextListener = listener;
    }

    // ---------------------------------------------------------------- login

    /** After a login: stores phone/pwd/appkey, then opens the main screen or the exam choice. */
    public void servelogin(UserData ud, String pwd) {
        // Only userstatus 0 goes on; any other status returns without saving or navigating.
        if (ud.userstatus == 0) {
            SharedPreferences spf = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            // The saved login name is the phone when present, else the username. Each of the three
            // commits writes synchronously.
            if (ud.phone != null && !ud.phone.equals("")) {
                spf.edit().putString("phone", ud.phone).commit();
            } else {
                spf.edit().putString("phone", ud.username).commit();
            }
            spf.edit().putString("pwd", pwd).commit();
            spf.edit().putString("appkey", ud.appkey).commit();
            Intent intent;
            // A positive id1 opens MainActivity with number 1; zero or below opens ChooseActivity
            // instead.
            if (ud.id1 > 0) {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("number", 1);
            } else {
                intent = new Intent(this, ChooseActivity.class);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.in2, R.anim.out2);
            // Closes the login screen, so back does not return to it.
            finish();
        }
    }

    /** The server answered result 2 (session invalid): back to the login screen. */
    public void loginagain() {
        ToastUtil.show(this, "登录已失效，请重新登录");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, leaving LoginActivity as its only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // ---------------------------------------------------------------- questions

    /**
     * Questions of a task (type 0, T_Task.QuestionDesc by task id) or of a test paper (type 1,
     * T_Paper.QuestionDetail by paper id) from the local question database: a JSON array of
     * questions with the server's question keys (Id, QType, STitle, SOption, Answer, ...).
     */
    public ArrayList<QuestionGroup> getti(String id, int type) {
        ArrayList<QuestionGroup> list = new ArrayList<>();
        // Type 1 reads QuestionDetail from T_Paper, and any other type reads QuestionDesc from
        // T_Task; only the first column is used.
        String[] row = readLocal(id, type, type == 1 ? "QuestionDetail" : "QuestionDesc");
        // A missing row, an empty column or a null parse result leave the list empty, so callers
        // always get a list and never null.
        if (row != null && !Utils.isEmpty(row[0])) {
            List l = JsonUtil.parseJsonToList(row[0], new TypeToken<List<QuestionGroup>>() {
            }.getType());
            if (l != null) {
                list.addAll(l);
            }
        }
        return list;
    }

    /**
     * Returns every selected column of the first row with that ID as strings, or null when no row
     * matches or the query throws. The id is bound as a parameter, while the column list is joined
     * into the SQL text as given.
     */
    private String[] readLocal(String id, int type, String columns) {
        Cursor c = null;
        try {
            c = DBManager.getInstance(getApplicationContext()).getDatabase().rawQuery(
                    "select " + columns + " from " + (type == 1 ? "T_Paper" : "T_Task") + " where ID=?", new String[]{id});
            // Only the first matching row is read; any further matches are ignored.
            if (c.moveToFirst()) {
                String[] row = new String[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = c.getString(i);
                }
                return row;
            }
        } catch (Exception e) {
            Log.e("BaseActivity", "readLocal " + id + ": " + e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /** Counts of ti1 as the answer sheet makes them: right, wrong, not done, score, sub-questions, total. */
    public ArrayList<Double> getResult() {
        double dui = 0, cuo = 0, wei = 0, score = 0, da = 0, zongshu = 0;
        // Walks the global ti1 and sets isDone on its items as a side effect.
        for (QuestionGroup g : MyApplication.ti1) {
            // Items with QType 5 or 10, or flagged isjia, are left out of every count.
            if (g.QType == 5 || g.QType == 10 || g.isjia) {
                continue;
            }
            // An item counts as done when it has an answer, or for QType 11 and 12 when iserror is
            // non-zero. An isDone that is already true stays true.
            if (!Utils.isEmpty(g.Useranswer) || ((g.QType == 11 || g.QType == 12) && g.iserror != 0)) {
                g.isDone = true;
            }
            // Each counted item falls into exactly one of not done, right (iserror 1) or wrong; a
            // done item with any other iserror counts as wrong.
            if (!g.isDone) {
                wei++;
            } else if (g.iserror == 1) {
                dui++;
            } else {
                cuo++;
            }
            // Right items add their Score when done, and right QType 9 or 11 items add it even
            // when not done. A Score that is not a number adds nothing: "2.5" adds 2.5, while ""
            // adds 0.
            if (g.iserror == 1 && (g.isDone || g.QType == 9 || g.QType == 11)) {
                try {
                    score += Double.valueOf(g.Score);
                } catch (Exception e) {
                }
            }
            // da counts QType 9 and 11 items and zongshu counts QType 1, 2, 3 and 9, so a QType 9
            // item is in both.
            if (g.QType == 9 || g.QType == 11) {
                da++;
            }
            if (g.QType == 1 || g.QType == 2 || g.QType == 3 || g.QType == 9) {
                zongshu++;
            }
        }
        // Callers must read the values by position: right, wrong, not done, score, da, zongshu.
        return new ArrayList<>(Arrays.asList(dui, cuo, wei, score, da, zongshu));
    }

    // ---------------------------------------------------------------- opening tasks

    /**
     * A question card: practice (types 2, the task's questions, checked as they are answered); a
     * test card (types 1) that TaskActivity also opens through here goes to openTest's paper.
     */
    public void openTiMu(TaskParamBean tp, StructZhuBean.DataBean.TasklistBean tb, int position, String structid,
                         TreeMap dataset, int x, int y, List parentList, Activity activity) {
        // The card's types field decides: 1 opens the paper by typeid, and any other value opens
        // the task by the card's id.
        openTask(tp, tb, position, structid, dataset, x, y, parentList, activity, tb.types == 1);
    }

    /** Test card (types 1): the paper's questions against the clock. */
    public void openTest(TaskParamBean tp, StructZhuBean.DataBean.TasklistBean tb, int position, String structid,
                         TreeMap dataset, int x, int y, List parentList, Activity activity) {
        // Always loads the paper, whatever the card's types field says.
        openTask(tp, tb, position, structid, dataset, x, y, parentList, activity, true);
    }

    /** TaskActivity's cards of a structured plate: a test or a practice by the card's types. */
    public void getPaper(String taskid, int type, TaskParamBean tp, StructZhuBean.DataBean.TasklistBean tb, int position,
                         String structid, TreeMap dataset, int x, int y, List parentList, Activity activity) {
        // Goes through openTiMu, so the card's types field chooses between the paper and the task.
        openTiMu(tp, tb, position, structid, dataset, x, y, parentList, activity);
    }

    private void openTask(TaskParamBean tp, StructZhuBean.DataBean.TasklistBean tb, int position, String structid,
                          TreeMap dataset, int x, int y, List parentList, Activity activity, boolean test) {
        // Example: typeid 12 and id 34 load paper 12 as a test but task 34 as practice.
        String id = test ? tb.typeid + "" : tb.id + "";
        ArrayList<QuestionGroup> ti = getti(id, test ? 1 : 0);
        // An empty list means the questions are not in the local database, so the user is sent to
        // ResourceManage and nothing else happens.
        if (ti.size() == 0) {
            ToastUtil.show(activity, "本地题库中没有该任务的题目，请先在资源管理中下载");
            activity.startActivity(new Intent(activity, ResourceManage.class));
            return;
        }
        FinishBean b = new FinishBean();
        // taskId stays the card id even for a test, so createtask below is keyed by the card and
        // not the paper.
        b.taskId = tb.id + "";
        b.typeid = tb.typeid + "";
        b.types = tb.types;
        b.tittle = tb.title == null ? "" : tb.title;
        b.content = tb.content;
        b.amount = tb.amount;
        b.scores = tb.scores + "";
        b.myscore = tb.myscore + "";
        b.bestscore = tb.bestscore;
        b.timespan = tb.timespan;
        b.status = tb.status;
        b.isrules = tb.isrules;
        b.vediourl = tb.vediourl;
        b.vediofile = tb.vediofile;
        b.position = position;
        b.x = x;
        b.y = y;
        // Falls back to the parameter's structid and then to an empty string, with "0" counting as
        // none. Example: structid "0" with tp.structid "7" gives "7", and both "0" give "".
        b.structid = noStruct(structid) ? (noStruct(tp.structid) ? "" : tp.structid) : structid;
        b.dataset = dataset;
        b.parentList = parentList;
        fillFromParam(b, tp);
        // Status 2 resumes a saved attempt: answer, iserror and nowti are read from the same local
        // row, and a non-numeric nowti leaves the bean's value as it was.
        if (tb.status == 2) {
            String[] p = readLocal(id, test ? 1 : 0, "answer,iserror,nowti");
            if (p != null) {
                b.answer = p[0];
                b.iserror = p[1];
                try {
                    b.nowti = Integer.parseInt(p[2]);
                } catch (Exception e) {
                }
            }
        }
        // The questions travel through the global ti1 and not the intent, so they must be set
        // before startSubject.
        MyApplication.ti1 = ti;
        MyApplication.getInstance().isTest = test;
        MyApplication.getInstance().isJieXi = false;
        // A courseid of 0 is sent as an empty string; no listener is passed, so nothing here
        // reacts to the reply.
        OkGoUtils.getInstance().createtask(MyApplication.CallResult.appkey, tp.courseid == 0 ? "" : tp.courseid + "",
                tp.packageid + "", tp.plateid, b.taskId, b.tittle, tb.types + "", MyApplication.CallResult.id + "", null);
        startSubject(b, activity);
    }

    /** Course card (types 0): plays the lesson video and records the card as studied. */
    public void openShipin(TaskParamBean tp, StructZhuBean.DataBean.TasklistBean tb, int position, String structid,
                           TreeMap dataset, int x, int y, List parentList, Activity activity) {
        // A missing video stops here with a toast, before any server call.
        if (Utils.isEmpty(tb.vediourl)) {
            ToastUtil.show(activity, "该课程暂无视频");
            return;
        }
        OkGoUtils.getInstance().createtask(MyApplication.CallResult.appkey, tp.courseid == 0 ? "" : tp.courseid + "",
                tp.packageid + "", tp.plateid, tb.id + "", tb.title, tb.types + "", MyApplication.CallResult.id + "", null);
        // The card is reported as reached (status "1", score "0") as soon as the video is opened,
        // whether or not it is watched.
        finishTask(tp.packageid + "", "1", "0", tb.id + "", "", "", activity, MyApplication.CallResult.removeerror + "", "");
        // Passes the text after the first "=", so "play?vid=abc" gives "abc". With no "=", indexOf
        // gives -1 and the whole URL is passed.
        VideoActicity_jiexi.openVideo(activity, tb.vediourl.substring(tb.vediourl.indexOf("=") + 1));
    }

    /** Uploads a task's state: status "2" saved, "1" target reached, "0" below target; taskId "-1" = wrong review. */
    public void finishTask(String packageId, String status, String score, String taskId, String completeqid,
                           String removeStr, Activity activity, String removeerror, String json) {
        // With a parsable JSON payload, qcount is taken from it; otherwise it is the number of
        // comma-separated ids. "3,5,9" gives 3, "3,5," gives 2 because split drops trailing
        // empties, and an empty string gives "0".
        JsonRootBean root = Utils.isEmpty(json) ? null : JsonUtil.parseJsonToBean(json, JsonRootBean.class);
        String qcount = root != null ? root.getQcount() + ""
                : (Utils.isEmpty(completeqid) ? "0" : completeqid.split(",").length + "");
        // Uses the activity-bound OkGoUtils instance with no listener, so the upload's outcome is
        // not checked here.
        OkGoUtils.getInstance(activity).finishtask(MyApplication.CallResult.appkey, status, completeqid, packageId,
                qcount, removeStr, score, taskId, json, removeerror, MyApplication.CallResult.id + "", null);
    }

    /** The plate is not bought and the task is not free. */
    public void openBuyDialog(final TaskParamBean tp) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("试用只能学习免费任务，购买课程后即可学习全部内容");
        builder.setPositiveButton("去购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the package id is set on the RowsBean passed to ClassDetailactivity.
                RowsBean rowsBean = new RowsBean();
                rowsBean.id = tp.packageid;
                Intent intent = new Intent(BaseActivity.this, ClassDetailactivity.class);
                intent.putExtra("info", rowsBean);
                startActivity(intent);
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

    // ---------------------------------------------------------------- wrong questions

    /** Redo every wrong question of the stage. */
    public void openWrong(final TaskParamBean tp, final Activity activity) {
        // Type 0 plates query by structid, and other types query by plateid.
        OkGoUtils.getInstance(activity).geterrorquestionall(MyApplication.CallResult.appkey, courseid(tp), tp.packageid + "",
                tp.type == 0 ? tp.structid : tp.plateid, tp.type + "", MyApplication.CallResult.id + "", wrongListener(tp, activity, false));
    }

    /** Browse the stage's wrong questions with their analysis. */
    public void liulanWrong(TaskParamBean tp, Activity activity, String stageid) {
        OkGoUtils.getInstance(activity).geterrorquestion1(MyApplication.CallResult.appkey, courseid(tp), tp.packageid + "",
                stageid, tp.type + "", MyApplication.CallResult.id + "", wrongListener(tp, activity, true));
    }

    /** Redo num of the stage's wrong questions. */
    public void chouquWrong(TaskParamBean tp, Activity activity, String stageid, int num) {
        OkGoUtils.getInstance(activity).geterrorquestion(MyApplication.CallResult.appkey, num + "", courseid(tp), tp.packageid + "",
                stageid, tp.type + "", MyApplication.CallResult.id + "", wrongListener(tp, activity, false));
    }

    /**
     * Shared reply handler of the three wrong-question requests. With liulan true the user's
     * answers are kept and the screen opens in analysis mode (isJieXi); with false the answers are
     * cleared for a redo.
     */
    private OkGoUtils.HttpEngineListener wrongListener(final TaskParamBean tp, final Activity activity, final boolean liulan) {
        return new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> map) {
                WrongListBean w = JsonUtil.parseJsonToBean(result, WrongListBean.class);
                // A failed parse, a non-zero result, the no-data message or missing data all end
                // with the same toast and no screen.
                if (w == null || w.result != 0 || "暂无数据".equals(w.message) || w.data == null) {
                    ToastUtil.show(activity, "当前没有错题");
                    return false;
                }
                // Single, multiple and true/false first, then short-answer and compound parents;
                // their sub-questions (bquestionlist) follow unchanged.
                ArrayList<QuestionGroup> ti = new ArrayList<>();
                // Example: squestionlist QTypes [3, 1, 5, 2] become [1, 2, 3, 5]. Items of any
                // QType not in {1, 2, 3, 5, 10, 12}, such as 9 or 11, are not taken from
                // squestionlist.
                for (int type : new int[]{1, 2, 3}) {
                    for (QuestionGroup g : w.data.squestionlist) {
                        if (g.QType == type) {
                            ti.add(g);
                        }
                    }
                }
                for (QuestionGroup g : w.data.squestionlist) {
                    if (g.QType == 5 || g.QType == 10 || g.QType == 12) {
                        ti.add(g);
                    }
                }
                ti.addAll(w.data.bquestionlist);
                if (ti.size() == 0) {
                    ToastUtil.show(activity, "当前没有错题");
                    return false;
                }
                for (QuestionGroup g : ti) {
                    // Every item's Score is set to "10", so getResult adds 10 for each right
                    // answer in a review.
                    g.Score = "10";
                    if (g.QType == 5) {
                        g.QtypeName = "不定项选择题";
                    }
                    if (!liulan) {
                        g.Useranswer = "";
                    }
                }
                FinishBean b = new FinishBean();
                b.tittle = liulan ? "浏览错题" : "复习错题";
                b.isliulanError = liulan;
                b.isError = true;
                // types 1 and isTest true run every review as a test, whichever request started
                // it.
                b.types = 1;
                b.taskId = "-1";
                b.structid = noStruct(tp.structid) ? "" : tp.structid;
                fillFromParam(b, tp);
                MyApplication.ti1 = ti;
                MyApplication.getInstance().isTest = true;
                MyApplication.getInstance().isJieXi = liulan;
                startSubject(b, activity);
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
            }
        };
    }

    private static String courseid(TaskParamBean tp) {
        return tp.courseid == 0 ? "" : tp.courseid + "";
    }

    /**
     * Empty and "0" both mean the plate has no structure id.
     */
    private static boolean noStruct(String structid) {
        return Utils.isEmpty(structid) || "0".equals(structid);
    }

    /**
     * fanhuitask later rebuilds a TaskParamBean from these same fields to reopen the plate.
     * removeStr always starts empty.
     */
    private void fillFromParam(FinishBean b, TaskParamBean tp) {
        b.packageId = tp.packageid + "";
        b.plateid = tp.plateid;
        b.courseid = tp.courseid;
        b.coursename = tp.coursename;
        b.type = tp.type;
        b.issort = tp.issort;
        b.istry = tp.istry;
        b.layout = tp.layout;
        b.isshipin = tp.isShipin;
        b.fromclass = tp.fromclass;
        b.pid = tp.pid;
        b.cpid = tp.cpid;
        b.sid = tp.sid;
        b.removeerror = MyApplication.CallResult.removeerror;
        b.removeStr = "";
    }

    private void startSubject(FinishBean b, Activity activity) {
        // the answer sheet prefers a saved list; a new session must not find the last one
        getSharedPreferences("ti", MODE_PRIVATE).edit().clear().commit();
        // The listener fires once and is dropped, so later starts skip it unless setNextListener
        // is called again.
        if (nextListener != null) {
            nextListener.next(b.x, b.y, b.position, b.tittle, b.isError, b.isliulanError, b.taskId, b.scores);
            nextListener = null;
        }
        Intent intent = new Intent(activity, SubjectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("finishbean", b);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    // ---------------------------------------------------------------- going back

    /** Back from a plate's task list: to the plate's structure, or to the main screen. */
    public void fanhui(TaskParamBean tp) {
        // Only a type 0 plate with a real structid goes back to StructActivity; CLEAR_TOP closes
        // any screens above an existing StructActivity.
        if (tp.type == 0 && !noStruct(tp.structid)) {
            Intent intent = new Intent(this, StructActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("taskParamBean", tp);
            startActivity(intent);
        } else {
            fanhui2(tp);
        }
    }

    /** Back from a plate's structure to the main screen. */
    public void fanhui2(TaskParamBean tp) {
        // Changes the caller's bean: its structid is cleared before it is sent to MainActivity.
        tp.structid = "";
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP hands the intent to an existing MainActivity through
        // onNewIntent instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("number", 1);
        intent.putExtra("taskParamBean", tp);
        startActivity(intent);
    }

    /** After a task: a fresh task list of its plate (or unit), replacing the screens above it. */
    public void fanhuitask(FinishBean bean) {
        TaskParamBean tp = new TaskParamBean();
        try {
            // A non-numeric packageId leaves packageid at its default.
            tp.packageid = Integer.parseInt(bean.packageId);
        } catch (Exception e) {
        }
        tp.plateid = bean.plateid == null ? "" : bean.plateid;
        tp.structid = noStruct(bean.structid) ? "" : bean.structid;
        tp.courseid = bean.courseid;
        tp.coursename = bean.coursename;
        tp.istry = bean.istry;
        tp.type = bean.type;
        tp.issort = bean.issort;
        tp.layout = bean.layout;
        tp.isShipin = bean.isshipin;
        tp.fromclass = bean.fromclass;
        // openPlate starts the plate screen first, and then finish closes this one.
        openPlate(tp);
        finish();
    }

    /** Every task of the stage is done: on to the next plate of the course. */
    public void gojieduan2(final FinishBean bean, final String name) {
        OkGoUtils.getInstance(this).getCourseDetail(MyApplication.CallResult.appkey, bean.packageId, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> map) {
                DetailResultBean d = JsonUtil.parseJsonToBean(result, DetailResultBean.class);
                if (d != null && d.result == 0 && d.data != null && d.data.courselist != null) {
                    for (DetailResultBean.DetailBean.CourselistBean c : d.data.courselist) {
                        List<DetailResultBean.DetailBean.CourselistBean.PlatelistBean> plates = c.platelist;
                        // The loop stops one short of the end so i + 1 stays valid. With plates
                        // [A, B, C] and the current plate B, C opens. If the current plate is C,
                        // the search moves on to the next course.
                        for (int i = 0; plates != null && i < plates.size() - 1; i++) {
                            // plateid is compared as text with bean.plateid; a null bean.plateid
                            // matches nothing.
                            if (!(plates.get(i).plateid + "").equals(bean.plateid)) {
                                continue;
                            }
                            DetailResultBean.DetailBean.CourselistBean.PlatelistBean p = plates.get(i + 1);
                            TaskParamBean tp = new TaskParamBean();
                            tp.plateid = p.plateid + "";
                            tp.type = p.type;
                            tp.issort = p.issort;
                            tp.layout = p.layout;
                            tp.isShipin = p.isVideoPlate == 1;
                            tp.courseid = c.courseid;
                            tp.coursename = c.coursename;
                            tp.istry = bean.istry;
                            tp.fromclass = true;
                            try {
                                tp.packageid = Integer.parseInt(bean.packageId);
                            } catch (Exception e) {
                            }
                            // A trial (istry non-zero) may only enter a plate with isfree 1;
                            // otherwise the buy dialog shows and this screen stays open.
                            if (tp.istry != 0 && p.isfree != 1) {
                                openBuyDialog(tp);
                            } else {
                                ToastUtil.show(BaseActivity.this, (name == null ? "" : name + "完成，") + "进入" + p.platename);
                                // the next stage opens in the stage screen, a structured one in its structure
                                if (tp.type == 0) {
                                    openPlate(tp);
                                } else {
                                    Intent intent = new Intent(BaseActivity.this, JiChuJieDuan.class);
                                    intent.putExtra("taskParamBean", tp);
                                    startActivity(intent);
                                }
                                finish();
                            }
                            // Returns at the first match, so the all-done path below runs only
                            // when no next plate was found.
                            return false;
                        }
                    }
                }
                // Also reached when the reply has no usable data; fanhuitask then reopens the
                // current plate.
                ToastUtil.show(BaseActivity.this, "本课程的阶段已全部完成");
                fanhuitask(bean);
                return false;
            }

            // On a network error nothing happens and this screen stays.
            @Override
            public void onErroe(Call call, Exception e) {
            }
        });
    }

    /** The plate screen the course catalogue opens for a plate (same rules as ClassDetailactivity). */
    private void openPlate(TaskParamBean tp) {
        Class<?> cls;
        // The tests run in order. A type 0 plate with no structid goes to StructActivity.
        // Otherwise layout 0, or a non-zero type with isShipin, goes to JiChuJieDuan_no, and the
        // rest go to TaskActivity. Example: type 0, structid "5" and layout 1 give TaskActivity.
        if (tp.type == 0 && noStruct(tp.structid)) {
            cls = StructActivity.class;
        } else if (tp.layout == 0 || (tp.type != 0 && tp.isShipin)) {
            cls = JiChuJieDuan_no.class;
        } else {
            cls = TaskActivity.class;
        }
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("taskParamBean", tp);
        startActivity(intent);
    }
}
