/*
 * Runs one answering session over the question list in MyApplication.ti1, showing each top-level
 * question as a BaseSubView page in a CustomViewPager. onCreate reads a FinishBean and builds the
 * title bar. It then asks the server for the collected questions, and that callback ends in
 * loadData, which reorders and numbers the groups, restores saved answers, builds the pages and
 * starts the clocks. Page changes keep parent scores in step with their children. Leaving calls
 * nextdo or serve to post answers and servenow to store progress in SQLite, while jiaojuan saves
 * the list and opens an answer card; static fields keep pages, pager, counts, settings and
 * calculator state between instances.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.AppConfig;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.common.NextListener;
import com.torlenor.wyk88.common.ObServerListener;
import com.torlenor.wyk88.exam.AnswerSendResult;
import com.torlenor.wyk88.exam.Anticlockwise;
import com.torlenor.wyk88.exam.BaseSubView;
import com.torlenor.wyk88.exam.MessageType;
import com.torlenor.wyk88.exam.GuidePageAdapter;
import com.torlenor.wyk88.exam.JiandaView;
import com.torlenor.wyk88.exam.MyErrorBrowseResult;
import com.torlenor.wyk88.exam.QuestionGroup;
import com.torlenor.wyk88.exam.QuestionTypeManager;
import com.torlenor.wyk88.exam.ScreenManager;
import com.torlenor.wyk88.exam.SubjectJDFHView;
import com.torlenor.wyk88.exam.SubjectJSFXView;
import com.torlenor.wyk88.exam.ZhangJIeBean;
import com.torlenor.wyk88.model.bean.CollcectBean;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.Jieduan1Bean;
import com.torlenor.wyk88.model.bean.JsonRootBean;
import com.torlenor.wyk88.model.bean.Question;
import com.torlenor.wyk88.model.bean.StructBean;
import com.torlenor.wyk88.model.bean.StructZhuBean;
import com.torlenor.wyk88.model.bean.TaskBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;
import com.torlenor.wyk88.model.dao.DBManager;
import com.torlenor.wyk88.model.dao.SqliteHelper;
import com.torlenor.wyk88.model.dao.UserDao;
import com.torlenor.wyk88.model.dao.bean.PaperInfo;
import com.torlenor.wyk88.utils.ExamUtils;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.MyLog;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CustomDialog;
import com.torlenor.wyk88.widget.CustomDialog_JieDuan1;
import com.torlenor.wyk88.widget.CustomDialog_fixwrong;
import com.torlenor.wyk88.widget.CustomDialog_xiuxi;
import com.torlenor.wyk88.widget.CustomProgressDialog;
import com.torlenor.wyk88.widget.CustomViewPager;
import com.torlenor.wyk88.widget.GuideView;
import com.torlenor.wyk88.widget.WiperSwitch;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Receives BaseSubView callbacks through onCheckItem and event notifications through
 * ObServerResult. Most state lives in fields that the page, timer, dialog and calculator code read
 * and write in turn.
 */
public class SubjectActivity extends BaseActivity implements BaseSubView.SubjectListerner, ObServerListener {

    /**
     * Filled from the first row of the getsummary response in onCreate and shown only in the
     * stage-end dialog of nextTask. They keep their default 0, and name stays null, when the
     * request fails or returns no rows.
     */
    private int errorquestionnum;//错题收录量
    private int ftasknum;//完成量
    private int ntasknum;//剩余量
    private String name;

    /**
     * Static, so the page list outlives a single activity object; pager position n is mPageViews
     * index n. loadData, both notifyRefreshAdapter overloads and chakancuo rebuild it, onDestroy
     * sets it to null, and loadData makes a new list when it finds null.
     */
    public static ArrayList<BaseSubView> mPageViews = new ArrayList<>(); // 保存每个页面视图的列表
    /**
     * Static and set to null in onDestroy; several methods look it up again with findViewById when
     * reading the current item throws.
     */
    public static CustomViewPager mViewPager;
    private TextView tv_title;
    public TextView tv_tishu;
    public GuidePageAdapter mAdapter;

    private LinearLayout iv_back;
    private TextView tv_jx;
    private RelativeLayout iv_kp;
    private View view2;
    private ImageView zt;
    private boolean isVisbile = false;
    private BaseSubView subView;
    private ZhangJIeBean jb;
    /**
     * Reset to "" in onCreate and set to null in onDestroy; jiaojuan copies it into
     * bean.removeStr. nextdo and serve declare a local of the same name that hides this field.
     */
    public static String removeStr = "";
    private String oid;
    private QuestionGroup mGroup;
    /**
     * Position last passed to onChanage; the UPDATE_FRAMENT event moves the pager to mCurIndex +
     * 1.
     */
    private int mCurIndex;
    /**
     * Page count taken right after loadData builds the pages; a value of 1 switches the pager into
     * single-page mode, with a placeholder group inserted at ti1 index 0.
     */
    public static int viewSize;
    private boolean destoryStatus;
    private AnswerSendResult answerSendResult;
    private MyErrorBrowseResult browseResult;
    /**
     * Number of groups given a qidx, that is groups with a nonzero Id that are not parent types 5
     * or 10. It is the denominator of the "n/size" counter, the qcount sent with answers and the
     * total in the rest dialog.
     */
    public static int size;
    private GoogleApiClient client;
    private ImageButton set;
    private ImageButton cuoTi;
    private Anticlockwise timer;
    private Chronometer timer1;
    private PaperInfo info;
    /**
     * True while the session clocks run. The pause control sets it false and only the rest
     * dialog's continue button sets it back, so pause taps while already paused do nothing.
     */
    public boolean isPause = true;
    private PopupWindow window;
    private int type1;
    /**
     * Static display settings: typeset 0, 1 and 2 select switches s1, s2 and s3, and zitiset 1, 0
     * and 2 select the xiao, zhong and da labels. They are read from UserDao once per process
     * while typeset is 0, and the settings popup edits copies in type1 and ziti that its dismiss
     * listener writes back.
     */
    public static int typeset = 0;
    public static int zitiset = 0;
    private GridLayout gly;
    private int ziti;
    boolean isChild;
    public boolean isNewIntent;
    private EditText print;
    String type;


    private String stageid;
    private TaskParamBean taskParamBean;

    /**
     * Calculator state kept static, so every instance shares it: flg becomes 1 after "=" so the
     * next digit starts a new number, fistNumber holds the left operand or running result,
     * secondNumber the right operand and num the text being typed.
     */
    private static int flg = 0;

    private int dt;

    private FinishBean bean;
    private static String fistNumber = "0";
    private static String secondNumber = "0";
    private static String num = "0";

    AlertDialog di;
    AlertDialog dialog;
    AlertDialog dis;

    /**
     * Called from onDestroy before the static references are set to null: drops the dialog
     * references, empties the page list, stops the countdown and detaches the pager's views. An
     * exception from detaching is only printed.
     */
    private void clears() {
        dis = null;
        di = null;
        dialog = null;
        if (mPageViews != null && mPageViews.size() > 0) {
            mPageViews.clear();
        }
        if (timer != null) {
            timer.stop();
        }
        try {
            if (mViewPager != null) {
                mViewPager.removeAllViews();
                mViewPager.removeAllViewsInLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set false by onStop when the app has left the foreground and true again by onResume or
     * onActivityResult; while false, the next onResume shows the paused dialog.
     */
    private boolean isactive = true;

    public SubjectActivity() {
    }

    private static SubjectActivity instance = null;

    /**
     * Returns the object stored by onCreate and cleared again in onDestroy. When none is stored it
     * creates one with the plain constructor, which is an object the system has not started and
     * which has no window.
     */
    public static synchronized SubjectActivity getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new SubjectActivity();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // removeStr and the isBase flag are set before super.onCreate, and instance only after it.
        removeStr = "";
        MyApplication.getInstance().addActivity(this);
        ScreenManager.getScreenManager().pushActivity(this);
        isBase = true;
        super.onCreate(savedInstanceState);
        instance = this;
        // jb is optional and may be null, while the "finishbean" extra is required: getExtras()
        // and bean.type are used at once, so a missing extra throws here.
        jb = (ZhangJIeBean) getIntent().getSerializableExtra("ZhangJIeBean");
        bean = (FinishBean) getIntent().getExtras().getSerializable("finishbean");
        // stageid is the structid for type 0 and the plateid otherwise; it is only sent with the
        // getsummary request below.
        if (bean.type == 0) {
            stageid = bean.structid;
        } else {
            stageid = bean.plateid;
        }
        // Integer.parseInt runs first, so a non-numeric packageId throws before any field is
        // copied, and the empty catch leaves taskParamBean with default values that the later
        // dialogs still pass on.
        try {
            taskParamBean = new TaskParamBean();
            taskParamBean.packageid = Integer.parseInt(bean.packageId);
            taskParamBean.plateid = bean.plateid;
            taskParamBean.courseid = bean.courseid;
            taskParamBean.coursename = bean.coursename;
            taskParamBean.istry = bean.istry;
            taskParamBean.type = bean.type;
            taskParamBean.issort = bean.issort;
        } catch (Exception e) {

        }

        // initUI needs bean for the title and visibility rules, and initSubjectUI starts the
        // collection request whose callback calls loadData, so the pages appear only after that
        // response or its failure.
        initUI();
        initListener();
        initSubjectUI();

        // With a ZhangJIeBean extra the oid comes from it and getData runs; otherwise the oid
        // comes from the "OID" extra and getSoucre shows the loading dialog that initUI's
        // background task also dismisses.
        if (!Utils.isNull(jb)) {
            oid = jb.oid;
            getData();
        } else {
            oid = getIntent().getStringExtra("OID");
            getSoucre();
        }
        // The client is only used in onStop, which ends the index action and disconnects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // type is "1" when structid is empty and "0" otherwise; it goes with stageid to
        // getsummary.
        if (("").equals(bean.structid)) {
            type = "1";
        } else {
            type = "0";
        }
        // The callback reads only the first Table row. A parse error or missing field is swallowed
        // and leaves the counters as they were, and an error response does nothing.
        OkGoUtils.getInstance().getsummary(MyApplication.CallResult.appkey, bean.packageId, stageid, type, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> exData) {
                try {
                    Jieduan1Bean jieduan1Bean = JsonUtil.parseJsonToBean(result, Jieduan1Bean.class);
                    if (jieduan1Bean.data.Table.size() > 0) {
                        errorquestionnum = jieduan1Bean.data.Table.get(0).errorquestionnum;
                        ftasknum = jieduan1Bean.data.Table.get(0).ftasknum;
                        ntasknum = jieduan1Bean.data.Table.get(0).ntasknum;
                        name = jieduan1Bean.data.Table.get(0).name;
                    }

                } catch (Exception e) {

                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

            }
        });
    }

    /**
     * Handles an intent delivered to a running instance: the countdown is stopped and blanked,
     * then review mode just returns to page 0, while any other mode empties the pager and page
     * list and reloads through getSoucre. The counter shows 1 over the old size until a reload
     * sets it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initListener();
        isNewIntent = false;
        destoryStatus = false;
        MyLog.debug(getClass(), "------------onNewIntent------------");
        timer.stop();
        timer.setText("");
        if (MyApplication.getInstance().isJieXi) {
            tv_tishu.setText(1 + "/" + size);
            mViewPager.setCurrentItem(0);
        } else {
            MyApplication.getInstance().isJieXi = false;
            tv_title.setText("");
            tv_tishu.setText(1 + "/" + size);
            mViewPager.removeAllViews();
            mViewPager.removeAllViewsInLayout();
            mPageViews.clear();
            getSoucre();
        }

    }


    /**
     * Binds the title bar, both clocks and the pager, then sets visibility by mode. Review mode
     * hides title, clocks and pause control and shows tv_jx; otherwise types 2 hides pause and
     * countdown, other types hide the title, and the two review titles bring the title back and
     * hide the clocks.
     */
    private void initUI() {
        timer = (Anticlockwise) findViewById(R.id.chronometer);
        timer1 = (Chronometer) findViewById(R.id.chronometer1);
        // heavecount is whole minutes since timer1's base, used as a leading field in the format;
        // when the base was set moments ago it is 0 and the format is "00:%s", while 10 or more
        // would read "010:".
        int heavecount = (int) ((SystemClock.elapsedRealtime() - timer1.getBase()) / 1000 / 60);
        timer1.setFormat("0" + String.valueOf(heavecount) + ":%s");
        tv_title = (TextView) findViewById(R.id.subject_tittle);
        tv_title.setText(bean.tittle);
        view2 = findViewById(R.id.bar_ti);
        iv_kp = (RelativeLayout) view2.findViewById(R.id.iv_kp);
        set = (ImageButton) view2.findViewById(R.id.seting);
        iv_back = (LinearLayout) view2.findViewById(R.id.iv_backs);
        zt = (ImageView) view2.findViewById(R.id.zt);
        final LinearLayout m = (LinearLayout) view2.findViewById(R.id.ll_zt);
        cuoTi = (ImageButton) view2.findViewById(R.id.cuoti);
        iv_kp.setOnClickListener(this);
        set.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        m.setOnClickListener(this);
        cuoTi.setOnClickListener(this);
        tv_tishu = (TextView) view2.findViewById(R.id.tv_tishu);
        tv_jx = (TextView) view2.findViewById(R.id.ckjx);
        mViewPager = (CustomViewPager) findViewById(R.id.mViewPager);

        if (MyApplication.getInstance().isJieXi) {
            tv_title.setVisibility(View.GONE);
            timer.setVisibility(View.GONE);
            zt.setVisibility(View.GONE);
            tv_title.setVisibility(View.INVISIBLE);
            tv_jx.setVisibility(View.VISIBLE);
            timer1.setVisibility(View.GONE);

        } else {
            if (bean.types == 2) {
                zt.setVisibility(View.GONE);
                timer.setVisibility(View.GONE);
            } else {
                zt.setVisibility(View.VISIBLE);
                timer.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
            }
            if (bean.tittle.equals("复习错题") || bean.tittle.equals("复习收藏")) {
                tv_title.setVisibility(View.VISIBLE);
                timer.setVisibility(View.GONE);
                zt.setVisibility(View.GONE);

            }
            tv_jx.setVisibility(View.GONE);
            cuoTi.setVisibility(View.GONE);
        }
        // When bean.isError is set and the title is not "复习错题", tv_jx gets a browse label chosen
        // by iscollection and the error toggle becomes invisible. If the title is null the equals
        // call throws, and the catch applies the same label without the title check.
        try {
            if (bean.isError) {
                if (!bean.tittle.equals("复习错题")) {
                    if (!bean.iscollection) {
                        tv_jx.setText("浏览错题");
                    } else {
                        tv_jx.setText("浏览收藏");
                    }
                    cuoTi.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            if (!bean.iscollection) {
                tv_jx.setText("浏览错题");
            } else {
                tv_jx.setText("浏览收藏");
            }
            cuoTi.setVisibility(View.INVISIBLE);
        }

        // Loads the stored settings off the main thread, but only while typeset is still 0, so a
        // stored type of 0 is queried again on every entry; a failure of query1 gives zitiset 0.
        // onPostExecute runs on the main thread and dismisses the loading dialog.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] arg0) {

                SqliteHelper sql = new SqliteHelper(SubjectActivity.this);
                UserDao userdao = new UserDao(sql);
                if (typeset == 0) {
                    typeset = userdao.query("name");
                    try {
                        zitiset = userdao.query1("name");
                    } catch (Exception e) {
                        zitiset = 0;
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                progressDialog.dismiss();
            }

        }.execute();

    }

    private void initListener() {
        MyApplication.getInstance();
    }

    private void getData() {
        boolean isError = jb.isError;

    }

    /**
     * Created by getSoucre and dismissed both by its own task and by initUI's settings task.
     */
    CustomProgressDialog progressDialog;

    /**
     * Shows the loading dialog, runs a background step that only checks info, then back on the
     * main thread dismisses the dialog and calls initDataSource.
     */
    private void getSoucre() {
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage("加载中...");

        progressDialog.show();
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] arg0) {

                Utils.isNull(info);

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                progressDialog.dismiss();
                initDataSource();
            }

        }.execute();
    }

    /**
     * Shows the paused dialog once after the app comes back from the background (isactive false),
     * except in review mode.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!isactive && !MyApplication.getInstance().isJieXi) {
            openzhong();
            isactive = true;
        }


    }

    /**
     * Restarts the countdown only outside review mode, when info is set and the session is not
     * paused. bool chooses between the countdown's own resume and a restart from the time shown,
     * parsed by convertStrTimeToLong.
     */
    private void timeResume() {
        if (!MyApplication.getInstance().isJieXi) {
            if (info != null) {
                if (isPause) {
                    if (bool) {
                        timer.onResume();
                    } else {
                        timer.setBase(timer.convertStrTimeToLong(timer.getText().toString()));
                        timer.start();
                    }
                }
            }
        }
    }

    /**
     * Selects how timeResume and timePause drive the countdown: true uses onResume and onPause,
     * false restarts from the shown text or stops.
     */
    public boolean bool;

    private void timePause() {
        if (info != null) {
            if (bool) {
                timer.onPause();
            } else {
                timer.stop();
            }

        }
    }

    /**
     * Outside test mode the count-up clock timer1 starts from now and is shown unless in review,
     * while the countdown is hidden; in test mode only the countdown shows. Error and collection
     * review then replace both clocks with a fixed title.
     */
    private void startTime() {
        timer.setListener();
        if (!MyApplication.getInstance().isTest) {
            tv_title.setVisibility(View.GONE);
            timer1.setBase(SystemClock.elapsedRealtime());
            if (!MyApplication.getInstance().isJieXi) {
                timer1.setVisibility(View.VISIBLE);
                zt.setVisibility(View.VISIBLE);

            }
            timer1.start();
        }

        // A nonzero timespanduan is passed as is; otherwise timespan is multiplied by 60, so a
        // timespan of 45 gives 2700.
        if (bean.timespanduan == 0) {
            timer.initTime(bean.timespan * 60);
        } else {
            timer.initTime(bean.timespanduan);
        }
        if (!MyApplication.getInstance().isTest) {
            timer.setVisibility(View.GONE);
        }
        // The completion callback is empty, so reaching zero triggers nothing from here.
        timer.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {

            @Override
            public void onTimeComplete() {

            }
        });


        timer.reStart();
        if (bean.isError) {
            if (!MyApplication.getInstance().isJieXi) {
                timer1.setVisibility(View.GONE);
                timer.setVisibility(View.GONE);
                zt.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("复习错题");
            }
        }
        if (bean.frommyCollection) {
            if (!MyApplication.getInstance().isJieXi) {
                zt.setVisibility(View.INVISIBLE);
                timer1.setVisibility(View.GONE);
                timer.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("复习收藏");
            }
        }
    }

    /**
     * Runs only when info is set: resets the counter, then reloads through initSubjectUI when
     * isFan is set and calls loadAnswer otherwise.
     */
    private void initDataSource() {
        if (info != null) {
            tv_tishu.setText("1/" + size);
            if (MyApplication.getInstance().isFan) {
                MyLog.debug(getClass(), "==========fan-==============");
                initSubjectUI();
            } else {
                loadAnswer();
            }

        }
    }

    /**
     * Fetches the collected questions for bean.taskId and marks each matching group with iscol 1.
     * Before marking, an empty ti1 is refilled from the "tiString" preference written by jiaojuan
     * and, failing that, from getti; this refill happens only when the response lists at least one
     * item.
     */
    private void initSubjectUI() {

        // 调接口获取收藏列表，还知道收藏了哪道题目了，
        // 把列表和现在的题目对比，如果有重复的话，就把收藏变成已收藏的样式。。
        OkGoUtils.getInstance().getcollect(bean.taskId, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> exData) throws ParseException {
                CollcectBean bean1 = JsonUtil.parseJsonToBean(result, CollcectBean.class);
                if (bean1 != null) {
                    if (bean1.result == 0) {
                        if (!bean1.message.equals("暂无数据")) {
                            // Inside this loop bean is the collected item and hides the field,
                            // which is why the field is reached as SubjectActivity.this.bean.
                            for (CollcectBean.DataBean bean : bean1.data) {
                                if (MyApplication.ti1 == null || MyApplication.ti1.size() == 0) {
                                    try {
                                        SharedPreferences s = getSharedPreferences("ti", MODE_PRIVATE);

                                        String tiString = s.getString("tiString", "");
                                        if (!tiString.equals("")) {
                                            ArrayList<QuestionGroup> entityList = (ArrayList<QuestionGroup>) JsonUtil.parseJsonToList(tiString, new TypeToken<List<QuestionGroup>>() {
                                            }.getType());
                                            if (entityList != null && entityList.size() > 0)
                                                MyApplication.ti1 = entityList;
                                        }

                                    } catch (Exception e) {
                                    }
                                }
                                try {
                                    // Test sessions load by typeid with 1, others by taskId with
                                    // 0.
                                    if (MyApplication.ti1 == null || MyApplication.ti1.size() == 0) {
                                        if (MyApplication.getInstance().isTest) {
                                            MyApplication.ti1 = getti(SubjectActivity.this.bean.typeid, 1);
                                        } else {
                                            MyApplication.ti1 = getti(SubjectActivity.this.bean.taskId, 0);
                                        }

                                    }
                                    // A collected item matches when its qid equals the group Id;
                                    // an exception for an item, such as ti1 still being null, is
                                    // swallowed and the next item is tried.
                                    for (QuestionGroup group : MyApplication.ti1) {
                                        if (group.Id == bean.qid) {
                                            group.iscol = 1;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Every answer from the server leads to loadData, and so does a
                            // failed request.
                            loadData();
                        } else {
                            loadData();
                        }
                    } else {
                        loadData();
                    }

                } else {
                    loadData();
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                loadData();
            }
        });

    }

    /**
     * Turns ti1 into pages: children are moved behind their parents, groups are numbered, saved
     * answers from bean.answer and bean.iserror are put back, one page is built per top-level
     * group, and the pager, listeners, guide and timers are set up when there is at least one
     * page.
     */
    private void loadData() {
        List<QuestionGroup> zs = new ArrayList<QuestionGroup>();
        tixx = new ArrayList<QuestionGroup>();
        // A null list finishes and returns. An empty list also calls finish but carries on, builds
        // no pages and, with viewSize 0, sets up neither listeners nor timers.
        if (MyApplication.ti1 == null || MyApplication.ti1.size() == 0) {
            ToastUtil.show(MyApplication.getContext(), "服务器数据异常，请稍后重新再进");
            finish();
            if (MyApplication.ti1 == null) {
                return;
            }
        }
        if (mPageViews != null) {
            if (mPageViews.size() > 0) {
                mPageViews.clear();
            }
        } else {
            mPageViews = new ArrayList<BaseSubView>();
        }
        // Takes QType 9 and 11 groups out of ti1, keeping their order in zs and flagging them
        // isXiao.
        Iterator<QuestionGroup> itt = MyApplication.ti1.iterator();
        while (itt.hasNext()) {
            QuestionGroup group = itt.next();
            if (group.QType == 9 || group.QType == 11) {
                zs.add(group);
                group.isXiao = true;
                itt.remove();
            }
        }
        // Re-adds each child after all other groups, in the order of the 5 or 10 parent whose Id
        // equals its SID or QuestionGroupId. For [A(5), c(9, SID A), B(1)] the result is [A, B,
        // c]; a child without such a parent is left out, and one matching two parents is added
        // twice.
        for (QuestionGroup groupZ : MyApplication.ti1) {
            if (groupZ.QType == 5 || groupZ.QType == 10) {
                for (QuestionGroup group : zs) {
                    if (group.SID == groupZ.Id || group.QuestionGroupId == groupZ.Id) {
                        group.QtypeName = groupZ.QtypeName;
                        tixx.add(group);
                    }
                }
            }
        }
        MyApplication.ti1.addAll(tixx);
        // tx numbers every non-child with a nonzero Id into qid, and i numbers every non-parent
        // into qidx. For [A(5), B(1), c(9)] that gives A.qid 1, B.qid 2, B.qidx 1 and c.qidx 2,
        // with size ending at 2; children are counted after all others because they were moved to
        // the end.
        int i = 0, tx = 0;
        if (mPageViews.size() == 0) {

            for (QuestionGroup group : MyApplication.ti1) {

                if (bean.isError) {
                    group.QtypeName = group.qtName;
                }
                if (group.Id != 0) {
                    if (group.QType != 9 && group.QType != 11) {
                        tx++;
                        group.qid = tx;
                    }
                    if (group.QType != 5 && group.QType != 10) {
                        i++;
                        group.qidx = i;
                    }
                }

                if (bean.iscollection) {
                    group.iscol = 1;
                }

                // bean.answer has the form "id=*answer,id=*answer" written by servenow. Entries
                // are scanned only while tx - 1 is below the entry count, and an entry is used
                // when its id equals this group's Id and it has text after "=*".
                if (bean.answer != null && !bean.answer.equals("")) {
                    String str[] = bean.answer.split(",");
                    if (tx - 1 < str.length) {
                        for (int j = 0; j < str.length; j++) {
                            if (!str[j].equals("")) {
                                String answ[] = str[j].split("=\\*");

                                if (answ[0].equals(group.Id + "")) {
                                    if (answ.length > 1)
                                        group.Useranswer = answ[1];
                                }
                            }
                        }
                    }

                    // Useranswer must be non-null here. A restored non-parent answer marks the
                    // group done, with iserror 1 when it equals Answer exactly and 2 otherwise, so
                    // "AB" against "BA" gives 2.
                    if (!group.Useranswer.equals("")) {
                        if ((group.QType != 5 && group.QType != 10)) {
                            group.isDone = true;
                            if (group.Useranswer.equals(group.Answer)) {
                                group.iserror = 1;
                            } else {
                                group.iserror = 2;
                            }
                        }
                    }

                }
                // bean.iserror has the form "id=value"; values are applied only to QType 11 and 12
                // and only when numeric, overriding the result just derived. The same tx - 1 guard
                // applies.
                if (bean.iserror != null && !bean.iserror.equals("")) {
                    String str2[] = bean.iserror.split(",");
                    if (tx - 1 < str2.length) {
                        for (int j = 0; j < str2.length; j++) {
                            if (!str2[j].equals("")) {
                                String wrong[] = str2[j].split("=");

                                if ((group.QType == 11) || (group.QType == 12)) {
                                    if (wrong[0].equals(group.Id + "")) {

                                        if (wrong.length > 1) {
                                            if (Utils.isNumeric(wrong[1])) {
                                                group.iserror = Integer
                                                        .parseInt(wrong[1]);
                                            }
                                            Log.e("aaaaa", group.Id + ":" + group.iserror);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                // Only QTypes 1, 2, 3, 5, 12 and 10 get a page, each tagged with its
                // uQuestionType, so children of types 9 and 11 get none here. Type 3 gets its two
                // options set to "正确|错误".
                if (group.QType == 1) {
                    group.uQuestionType = "singleChoose";
                    mPageViews.add(new BaseSubView(this, group, bean));
                } else if (group.QType == 2) {
                    group.uQuestionType = "multiSelect";
                    mPageViews.add(new BaseSubView(this, group, bean));
                } else if (group.QType == 3) {
                    group.uQuestionType = "judgement";
                    group.SOption = "正确|错误";
                    mPageViews.add(new BaseSubView(this, group, bean));
                } else if (group.QType == 5) {
                    group.uQuestionType = "caseAnalysis";
                    mPageViews.add(new BaseSubView(this, group, bean));
                } else if (group.QType == 12) {
                    group.uQuestionType = AppConfig.TYPE_JD;
                    mPageViews.add(new BaseSubView(this, group, bean));

                } else if (group.QType == 10) {
                    group.uQuestionType = "fuhejianda";
                    mPageViews.add(new BaseSubView(this, group, bean));
                }
            }
        }

        size = i;

        viewSize = mPageViews.size();

        if (mViewPager == null) {
            mViewPager = (CustomViewPager) findViewById(R.id.mViewPager);
        }
        // On ACTION_UP it checks for a left swipe against a fixed point at three quarters of the
        // screen width rather than the touch start: with width 1080, startX is 810 and the limit
        // 135, so any lift at x 675 or less counts.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            float startX1;
            float endX;
            float startX;

            @Override
            public boolean onTouch(View arg0, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX1 = ev.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = ev.getX();
                        WindowManager wm = (WindowManager) SubjectActivity.this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        Point size = new Point();
                        wm.getDefaultDisplay().getSize(size);
                        int width = size.x;
                        startX = width * 3 / 4;
                        boolean isjian = false;
                        // A placeholder group with isjia exists only in single-page mode, where
                        // any such swipe opens the end dialog; otherwise it opens only on the last
                        // page.
                        for (QuestionGroup g : MyApplication.ti1) {
                            if (g.isjia) {
                                isjian = true;
                            }
                        }
                        if (isjian) {
                            if ((startX - endX) >= width / 8) {
                                // Outside review the submit prompt opens unless the activity is
                                // finishing; in review it is the error-browse dialog or a plain
                                // toast.
                                if (!MyApplication.getInstance().isJieXi) {
                                    if (!SubjectActivity.this.isFinishing()) {
                                        openLastDialog();
                                    }
                                } else {
                                    if (bean.isliulanError) {
                                        jiexierrorDialog();
                                    } else {
                                        jiexiDialog();
                                    }
                                }
                            }
                        } else {
                            int lastposition = 0;
                            try {
                                lastposition = mViewPager.getCurrentItem();
                            } catch (Exception e) {
                                mViewPager = (CustomViewPager) findViewById(R.id.mViewPager);
                                if (mViewPager != null) {
                                    lastposition = mViewPager.getCurrentItem();
                                } else {
                                    lastposition = 0;
                                }
                            }
                            if (lastposition == mPageViews.size() - 1) {
                                if ((startX - endX) >= width / 8) {
                                    if (!MyApplication.getInstance().isJieXi) {
                                        if (!SubjectActivity.this.isFinishing()) {
                                            openLastDialog();
                                        }
                                    } else {
                                        if (bean.isliulanError) {
                                            jiexierrorDialog();
                                        } else {
                                            jiexiDialog();
                                        }
                                    }
                                }
                            }

                        }
                        break;

                }
                // Returning false lets the pager still handle the touch as a normal swipe.
                return false;
            }
        });
        if (viewSize > 0) {
            // Listeners are attached only when there is at least one page.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                    if (mViewPager == null) {
                        return;
                    }
                    int now = mViewPager.getCurrentItem();
                    // Works on the adapter's primary page while the pager moves, so the answer and
                    // score of the page being left are written into its group before the next page
                    // shows.
                    BaseSubView view = (BaseSubView) mAdapter.getPrimaryItem();
                    QuestionGroup gg = view.getGroup();
                    // The text of a QType 12 page is copied into its group on every scroll, so the
                    // group holds it before the page moves on. An empty box writes nothing here;
                    // JiandaView's text watcher has already cleared the answer.
                    if (gg.QType == 12) {
                        JiandaView v = (JiandaView) view.getChildView();
                        if (v.editText != null && !v.editText.getText().toString().equals("")) {
                            gg.isDone = true;
                            gg.Useranswer = v.editText.getText().toString();
                        }
                    }
                    try {
                        // On a case-analysis page the parent's isDone becomes true when any child
                        // is done, and iScore is xiaoScore times the children with iserror 1, so 3
                        // right children at xiaoScore 2.5 give 7.5. The test and practice branches
                        // differ only in the null check, and ti1 is indexed by the pager position
                        // now.
                        if (gg.QType == 5) {
                            SubjectJSFXView v = (SubjectJSFXView) view.getChildView();
                            v.refreshscore();
                            if (MyApplication.getInstance().isTest) {
                                MyApplication.ti1.get(now).isDone = false;
                                double score = 0;

                                for (QuestionGroup grou : v.list) {
                                    if (grou.isDone) {
                                        MyApplication.ti1.get(now).isDone = true;
                                    }
                                    if (grou.iserror == 1) {

                                        score = score + MyApplication.ti1.get(now).xiaoScore;
                                    }
                                }
                                MyApplication.ti1.get(now).iScore = score;
                            } else {
                                MyApplication.ti1.get(now).isDone = false;
                                double score = 0;
                                if (v != null) {
                                    for (QuestionGroup g : v.list) {
                                        if (g.isDone) {
                                            MyApplication.ti1.get(now).isDone = true;
                                        }
                                        if (g.iserror == 1) {
                                            score = score + MyApplication.ti1.get(now).xiaoScore;
                                        }
                                    }
                                }
                                MyApplication.ti1.get(now).iScore = score;
                            }

                            // The group is right (1) only when Score is non-empty, iScore equals
                            // Score read as a number (to within rounding), and something was
                            // answered; e.g. Score "8" needs 4 right at xiaoScore 2. Any other
                            // outcome is 2. Double.valueOf throws on a non-numeric Score, and the
                            // catch below then skips the update.
                            if (!MyApplication.ti1.get(now).Score.equals("") && Math.abs(MyApplication.ti1.get(now).iScore - Double.valueOf(MyApplication.ti1.get(now).Score)) < 1e-6
                                    && MyApplication.ti1.get(now).isDone) {
                                MyApplication.ti1.get(now).iserror = 1;
                            } else {
                                MyApplication.ti1.get(now).iserror = 2;
                            }
                            if (gg.QType == 10) {
                                SubjectJDFHView vv = (SubjectJDFHView) view.getChildView();
                                vv.refreshscore();
                                if (MyApplication.getInstance().isTest) {
                                    MyApplication.ti1.get(now).isDone = false;
                                    double score = 0;

                                    for (QuestionGroup grou : vv.list) {
                                        if (grou.isDone) {
                                            MyApplication.ti1.get(now).isDone = true;
                                        }
                                        if (grou.iserror == 1) {

                                            score = score + MyApplication.ti1.get(now).xiaoScore;
                                        }
                                    }
                                    MyApplication.ti1.get(now).iScore = score;
                                } else {
                                    MyApplication.ti1.get(now).isDone = false;
                                    double score = 0;
                                    if (vv != null) {
                                        for (QuestionGroup g : v.list) {
                                            if (g.isDone) {
                                                MyApplication.ti1.get(now).isDone = true;
                                            }
                                            if (g.iserror == 1) {
                                                score = score + MyApplication.ti1.get(now).xiaoScore;
                                            }
                                        }

                                    }
                                    MyApplication.ti1.get(now).iScore = score;
                                }

                                if (!MyApplication.ti1.get(now).Score.equals("") && MyApplication.ti1.get(now).iScore == Double.valueOf(MyApplication.ti1.get(now).Score)
                                        && MyApplication.ti1.get(now).isDone) {
                                    MyApplication.ti1.get(now).iserror = 1;
                                } else {
                                    MyApplication.ti1.get(now).iserror = 2;
                                }
                            }
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                // Selecting a page, by swipe or by setCurrentItem, goes through onChanage.
                @Override
                public void onPageSelected(int arg0) {
                    onChanage(arg0);
                }
            });
            // With one page, a placeholder group with isjia set is inserted at ti1 index 0,
            // shifting every ti1 index up by one; paging is turned off and the counter is fixed at
            // 1/1.
            if (viewSize == 1) {

                QuestionGroup group = new QuestionGroup();
                group.isjia = true;
                MyApplication.ti1.add(0, group);
                mAdapter = new GuidePageAdapter(mPageViews);
                mViewPager.setAdapter(mAdapter);

                mPageViews.get(0).onResume();
                tv_tishu.setText("1" + "/" + 1);
                mViewPager.setPagingEnabled(false);
            } else {
                // Up to 5 pages are kept on each side of the current one. For nowti 0 the calls
                // onChanage(1) then onChanage(0) reach page 0 through a real change, so its
                // onResume runs; a saved nowti is restored through setCurrentItem, falling back to
                // 0 if that throws.
                mAdapter = new GuidePageAdapter(mPageViews);
                mViewPager.setOffscreenPageLimit(5);
                mViewPager.setAdapter(mAdapter);
                if (bean.nowti == 0) {
                    onChanage(1);
                    onChanage(0);
                    tv_tishu.setText(1 + "/" + size);
                } else {
                    try {
                        mViewPager.setCurrentItem(bean.nowti);
                    } catch (Exception e) {
                        mViewPager.setCurrentItem(0);
                    }

                }
            }
            // The guide is shown only while the "exam_guide" preference has not been set to
            // "false".
            boolean isfist = isFirstEnter(this, getClass().getName());
            if (isfist) {
                initguide();
            }

            // The countdown text is compared once, right after startTime, so the five-minute toast
            // appears only if the session starts at exactly "00:05:00".
            startTime();
            if (timer.getText().toString().equals("00:05:00")) {
                ToastUtil.show(SubjectActivity.this, "还剩5分钟了，加油哦");
            }

        }
    }

    private final int GET_SUB_DATA = 2312;

    /**
     * Makes position the current page: stores it in mCurIndex, subView and mGroup, sets the
     * group's titleIndex to position + 1, updates the counter for non-parent pages and calls the
     * page's onResume. An index outside mPageViews throws inside the try and is only printed.
     */
    private void onChanage(int position) {
        MyLog.debug(getClass(), "viewSize:" + viewSize + " position:" + position);
        mCurIndex = position;
        try {
            BaseSubView baseView = mPageViews.get(position);
            mViewPager.setCurrentItem(position);
            if (baseView != null) {
                subView = baseView;
                isChild = false;
                mGroup = baseView.getGroup();
                mGroup.titleIndex = position + 1;
                if (mGroup.QType != 5 && mGroup.QType != 10) {
                    tv_tishu.setText((position + 1) + "/" + size);
                }
                MyLog.debug(getClass(), "====getGroup() vedioUrl:" + subView.getGroup().vedioUrl);
                baseView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing once ispingfen is set; otherwise offers jiaojuan or staying on the question.
     */
    private void openLastDialog() {
        CustomDialog.Builder makes = new CustomDialog.Builder(this);
        if (bean.ispingfen) {
            return;
        }
        makes.setMessage("当前已是最后一题，是否交卷");
        makes.setTitle("提示");
        makes.setPositiveButton("交卷", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                try {

                    jiaojuan();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        makes.setNegativeButton("继续做题", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        makes.create().show();
    }

    int miss = 0;

    /**
     * Shown by onResume after a return from the background; "下次再做" runs nextdo. The other button
     * measures dt at that moment, so the new base is the old base plus 1 ms and the count-up clock
     * includes the time away: a base of 10000 becomes 10001.
     */
    private void openzhong() {
        CustomDialog.Builder makes = new CustomDialog.Builder(this);
        makes.setMessage("暂停中，是否继续做答？");
        makes.setTitle("提示");
        makes.setPositiveButton("下次再做", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                nextdo();

            }
        });
        makes.setNegativeButton("继续学习", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                timer.onResume();
                dt = (int) (SystemClock.elapsedRealtime() - timer1.getBase());
                timer1.setBase(SystemClock.elapsedRealtime() - dt + 1);
                timer1.start();
                dialog.dismiss();
            }
        });
        makes.create().show();
    }

    private void jiexiDialog() {
        ToastUtil.show(SubjectActivity.this, "当前已是最后一题!");
    }

    /**
     * Offered at the last question while browsing errors or collections. Its positive button
     * leaves review mode, clears every group's answer, done flag, iserror and ispanduan, and
     * rebuilds the pages from ti1 so the same questions can be answered again.
     */
    private void jiexierrorDialog() {
        CustomDialog.Builder makes = new CustomDialog.Builder(this);
        makes.setMessage("当前已是最后一题!");
        makes.setTitle("提示");
        if (!bean.iscollection) {
            makes.setPositiveButton("消灭错题", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    MyApplication.getInstance().isJieXi = false;
                    bean.isliulanError = false;
                    tv_jx.setText("复习错题");
                    for (QuestionGroup group : MyApplication.ti1) {
                        group.Useranswer = "";
                        group.isDone = false;
                        group.iserror = 0;
                        group.ispanduan = false;
                    }
                    // If the rebuild throws, the adapter is only notified and, with more than one
                    // page, the pager moves to page 1 and back to 0 so page 0 is selected again.
                    try {
                        getclearwrong();
                    } catch (Exception e) {
                        mAdapter.notifyDataSetChanged();
                        if (mPageViews.size() != 1) {
                            mViewPager.setCurrentItem(1);
                            mViewPager.setCurrentItem(0);
                        }
                    }

                    dialog.dismiss();


                }
            });
        } else {
            makes.setPositiveButton("消灭收藏", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MyApplication.getInstance().isJieXi = false;
                    bean.isliulanError = false;
                    tv_jx.setText("复习收藏");
                    for (QuestionGroup group : MyApplication.ti1) {
                        group.Useranswer = "";
                        group.isDone = false;
                        group.iserror = 0;
                        group.ispanduan = false;
                    }
                    notifyRefreshAdapter(MyApplication.ti1);
                    dialog.dismiss();


                }
            });
        }

        makes.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        makes.create().show();
    }

    private void getclearwrong() {

        notifyRefreshAdapter(MyApplication.ti1);
    }

    /**
     * Rebuilds the pages from the given list, numbering its groups as loadData does. The groups
     * are the objects held in ti1, so a filtered list also renumbers those shared groups: with
     * only wrong questions B and D they become qidx 1 and 2. size takes the new count.
     */
    void notifyRefreshAdapter(ArrayList<QuestionGroup> test) {
        if (mAdapter != null) {
            mAdapter = null;
        }
        mPageViews.clear();

        int i = 0, tx = 0;
        for (QuestionGroup group : test) {
            if (group.Id != 0) {
                if (group.QType != 9 && group.QType != 11) {
                    tx++;
                    group.qid = tx;
                }
                if (group.QType != 5 && group.QType != 10) {
                    i++;
                    group.qidx = i;
                }
            }

            if (group.QType == 1) {
                group.uQuestionType = "singleChoose";
                mPageViews.add(new BaseSubView(this, group, bean));
            } else if (group.QType == 2) {
                group.uQuestionType = "multiSelect";
                mPageViews.add(new BaseSubView(this, group, bean));
            } else if (group.QType == 3) {
                group.uQuestionType = "judgement";
                group.SOption = "正确|错误";
                mPageViews.add(new BaseSubView(this, group, bean));
            } else if (group.QType == 5) {
                group.uQuestionType = "caseAnalysis";
                mPageViews.add(new BaseSubView(this, group, bean));
            } else if (group.QType == 12) {
                group.uQuestionType = AppConfig.TYPE_JD;
                mPageViews.add(new BaseSubView(this, group, bean));
            } else if (group.QType == 10) {
                group.uQuestionType = "fuhejianda";
                mPageViews.add(new BaseSubView(this, group, bean));
            }
        }
        size = i;
        // When the count is not exactly one, paging is enabled and the pager moves to 1 and then
        // 0, so with two or more pages onPageSelected fires for page 0 even if it was current
        // before.
        if (mPageViews.size() != 1) {
            mViewPager.setPagingEnabled(true);
            mAdapter = new GuidePageAdapter(mPageViews);
            mViewPager.setAdapter(mAdapter);

            mViewPager.setOffscreenPageLimit(5);
            mViewPager.setCurrentItem(1);

            mViewPager.setCurrentItem(0);
        } else {
            // With exactly one page the page is resumed directly, paging is turned off and the
            // counter is fixed at 1/1.
            QuestionGroup group = new QuestionGroup();
            group.isjia = true;

            mAdapter = new GuidePageAdapter(mPageViews);
            mViewPager.setAdapter(mAdapter);

            mPageViews.get(0).onResume();
            tv_tishu.setText("1" + "/" + 1);
            mViewPager.setPagingEnabled(false);
        }

    }

    /**
     * Same rebuild as the one-argument version, but it ends on the given position and keeps 3
     * pages either side instead of 5; moving to 1 first makes the final move fire onPageSelected
     * unless position is 1.
     */
    void notifyRefreshAdapter(ArrayList<QuestionGroup> test, int position) {
        if (mAdapter != null) {
            mAdapter = null;
        }
        mPageViews.clear();

        int i = 0, tx = 0;
        for (QuestionGroup group : test) {
            if (group.Id != 0) {
                if (group.QType != 9 && group.QType != 11) {
                    tx++;
                    group.qid = tx;
                }
                if (group.QType != 5 && group.QType != 10) {
                    i++;
                    group.qidx = i;
                }
            }

            if (group.QType == 1) {
                group.uQuestionType = "singleChoose";
                mPageViews.add(new BaseSubView(this, group, bean));
            } else if (group.QType == 2) {
                group.uQuestionType = "multiSelect";
                mPageViews.add(new BaseSubView(this, group, bean));
            } else if (group.QType == 3) {
                group.uQuestionType = "judgement";
                group.SOption = "正确|错误";
                mPageViews.add(new BaseSubView(this, group, bean));
            } else if (group.QType == 5) {
                group.uQuestionType = "caseAnalysis";
                mPageViews.add(new BaseSubView(this, group, bean));
            } else if (group.QType == 12) {
                group.uQuestionType = AppConfig.TYPE_JD;
                mPageViews.add(new BaseSubView(this, group, bean));
            } else if (group.QType == 10) {
                group.uQuestionType = "fuhejianda";
                mPageViews.add(new BaseSubView(this, group, bean));
            }
        }
        size = i;
        if (mPageViews.size() != 1) {
            mViewPager.setPagingEnabled(true);
            mAdapter = new GuidePageAdapter(mPageViews);
            mViewPager.setAdapter(mAdapter);

            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setCurrentItem(1);
            mViewPager.setCurrentItem(position);


        } else {
            QuestionGroup group = new QuestionGroup();
            group.isjia = true;

            mAdapter = new GuidePageAdapter(mPageViews);
            mViewPager.setAdapter(mAdapter);

            mPageViews.get(0).onResume();
            tv_tishu.setText("1" + "/" + 1);
            mViewPager.setPagingEnabled(false);
        }

    }

    /**
     * Filtered copy of ti1 for the error-only and subjective-only views; it holds the same group
     * objects, so changes to its groups show in ti1.
     */
    private ArrayList<QuestionGroup> ti = new ArrayList<>();
    /**
     * True while only wrong answers are shown; set by the error toggle and by the settings switch.
     */
    private boolean onlycuo;

    /**
     * Handles the title bar: submit, the error toggle, back, pause and the settings popup.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_kp:
                try {
                    jiaojuan();
                } catch (Exception e) {
                    Log.e("aaaa", e.toString());
                    e.printStackTrace();
                }
                break;
            case R.id.cuoti:

                // Toggle: from error-only it rebuilds all of ti1; otherwise it keeps groups that
                // are done with iserror 2. When none remain the pages stay as they are and both
                // toasts are shown in turn.
                ti.clear();
                ti.addAll(MyApplication.ti1);
                if (onlycuo) {
                    ToastUtil.show(SubjectActivity.this, "查看全部");
                    cuoTi.setBackgroundResource(R.drawable.quanbucuo_icon);
                    onlycuo = false;
                    notifyRefreshAdapter(MyApplication.ti1);

                } else {
                    cuoTi.setBackgroundResource(R.drawable.quanbu_icon);
                    onlycuo = true;
                    Iterator<QuestionGroup> itt = ti.iterator();
                    while (itt.hasNext()) {
                        QuestionGroup t = itt.next();
                        if (t.iserror != 2 || !t.isDone) {
                            itt.remove();
                        }
                    }
                    if (ti.size() != 0) {
                        notifyRefreshAdapter(ti);
                    } else {
                        ToastUtil.show(SubjectActivity.this, "没有错题");
                    }
                    ToastUtil.show(SubjectActivity.this, "只看错题");


                }
                break;
            case R.id.iv_backs:
                if (MyApplication.getInstance().isJieXi) {
                    finish();
                } else {
                    openExitDialog();
                }

                break;
            case R.id.ll_zt:

                // Pausing stops both clocks and saves the count-up time in dt so the rest dialog
                // can resume it without the paused interval.
                if (isPause) {
                    isPause = false;
                    timer.onPause();
                    timePause();
                    timer1.stop();
                    dt = (int) (SystemClock.elapsedRealtime() - timer1.getBase());
                    showSleepDialog();
                }
                break;
            case R.id.seting:
                if (window != null && window.isShowing()) {
                    window.dismiss();
                } else {
                    showSetting();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the pages from the groups of QType 10, 11 or 12 only, and with none left nothing
     * changes. Type 11 groups get no page of their own, so the pages are the type 10 and 12
     * questions.
     */
    private void onlyjianda() {
        ti.clear();
        ti.addAll(MyApplication.ti1);

        Iterator<QuestionGroup> itt = ti.iterator();
        while (itt.hasNext()) {
            QuestionGroup t = itt.next();
            if (t.QType != 10 && t.QType != 11 && t.QType != 12) {
                itt.remove();
            }
        }
        if (ti.size() != 0) {
            notifyRefreshAdapter(ti);
        }


    }

    /**
     * Shows the settings popup under the title bar and dims the window. The switches edit type1,
     * ziti and onlycuo; the dismiss listener saves the settings, rebuilds the pages at the current
     * position if a display setting was touched and reapplies the error filter if that switch was
     * touched.
     */
    private void showSetting() {
        View _popup = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_setting, null);
        _popup.setFocusable(true);
        _popup.setFocusableInTouchMode(true);
        window = new PopupWindow(_popup, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        backgroundAlpha(0.7f);
        window.showAsDropDown(view2);
        type1 = typeset;
        ziti = zitiset;
        LinearLayout rl_qieti = (LinearLayout) _popup.findViewById(R.id.rl_qieti);
        LinearLayout ll_jisuanqi = (LinearLayout) _popup.findViewById(R.id.ll_jisuanqi);
        LinearLayout ll_jiucuo = (LinearLayout) _popup.findViewById(R.id.ll_jiucuo);
        RelativeLayout remove = (RelativeLayout) _popup.findViewById(R.id.remove_rl);
        RelativeLayout cuo = (RelativeLayout) _popup.findViewById(R.id.rl_kanwrong);
        // Review mode shows the error filter row and hides the question-switch and calculator
        // rows.
        if (MyApplication.getInstance().isJieXi) {
            cuo.setVisibility(View.VISIBLE);
        }
        final WiperSwitch s1 = (WiperSwitch) _popup.findViewById(R.id.set1);
        final WiperSwitch s2 = (WiperSwitch) _popup.findViewById(R.id.set2);
        final WiperSwitch s3 = (WiperSwitch) _popup.findViewById(R.id.set3);
        final WiperSwitch m = (WiperSwitch) _popup.findViewById(R.id.set4);
        final TextView xiao = (TextView) _popup.findViewById(R.id.xiao);
        final TextView zhong = (TextView) _popup.findViewById(R.id.zhong);
        final TextView da = (TextView) _popup.findViewById(R.id.da);

        ll_jisuanqi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                window.dismiss();
                showJisuanqi();
            }
        });
        ll_jiucuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                window.dismiss();
                showjiucuo();
            }
        });

        if (MyApplication.getInstance().isJieXi) {
            rl_qieti.setVisibility(View.GONE);
            ll_jisuanqi.setVisibility(View.GONE);
            cuo.setVisibility(View.VISIBLE);
        }


        if (typeset == 0) {
            s1.setChecked(true);
        } else if (typeset == 1) {
            s2.setChecked(true);
        } else {
            s3.setChecked(true);
        }

        if (zitiset == 1) {
            xiao.setTextColor(Color.parseColor("#38c860"));
            xiao.setBackgroundResource(R.drawable.tv_bg_zitigreen);
        } else if (zitiset == 0) {
            zhong.setTextColor(Color.parseColor("#38c860"));
            zhong.setBackgroundResource(R.drawable.tv_bg_zitigreen);
        } else {
            da.setTextColor(Color.parseColor("#38c860"));
            da.setBackgroundResource(R.drawable.tv_bg_zitigreen);
        }
        xiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isXiugai = true;
                xiao.setTextColor(Color.parseColor("#38c860"));
                xiao.setBackgroundResource(R.drawable.tv_bg_zitigreen);
                zhong.setTextColor(Color.parseColor("#666666"));
                zhong.setBackgroundResource(R.drawable.tv_bg_ziti);
                da.setTextColor(Color.parseColor("#666666"));
                da.setBackgroundResource(R.drawable.tv_bg_ziti);

                ziti = 1;

            }
        });
        zhong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isXiugai = true;
                zhong.setTextColor(Color.parseColor("#38c860"));
                zhong.setBackgroundResource(R.drawable.tv_bg_zitigreen);
                xiao.setTextColor(Color.parseColor("#666666"));
                xiao.setBackgroundResource(R.drawable.tv_bg_ziti);
                da.setTextColor(Color.parseColor("#666666"));
                da.setBackgroundResource(R.drawable.tv_bg_ziti);
                ziti = 0;

            }
        });
        da.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isXiugai = true;
                da.setTextColor(Color.parseColor("#38c860"));
                da.setBackgroundResource(R.drawable.tv_bg_zitigreen);
                xiao.setTextColor(Color.parseColor("#666666"));
                xiao.setBackgroundResource(R.drawable.tv_bg_ziti);
                zhong.setTextColor(Color.parseColor("#666666"));
                zhong.setBackgroundResource(R.drawable.tv_bg_ziti);
                ziti = 2;

            }
        });
        if (onlycuo) {
            m.setChecked(true);
        }
        m.setOnChangedListener(new WiperSwitch.OnChangedListener() {

            @Override
            public void OnChanged(WiperSwitch s, boolean checkState) {
                isxiugaicuo = true;
                if (checkState) {
                    onlycuo = true;
                } else {
                    onlycuo = false;
                }

            }
        });
        // Turning s1 off sets it on again, so the three switches act like radio buttons with s1 as
        // fallback; turning s2 or s3 off sets type1 to 0 without checking s1.
        s1.setOnChangedListener(new WiperSwitch.OnChangedListener() {

            @Override
            public void OnChanged(WiperSwitch s, boolean checkState) {
                isXiugai = true;
                if (checkState) {
                    type1 = 0;
                    s2.setChecked(false);
                    s3.setChecked(false);
                } else {
                    type1 = 0;
                    s1.setChecked(true);
                    s2.setChecked(false);
                    s3.setChecked(false);
                }

            }
        });
        s2.setOnChangedListener(new WiperSwitch.OnChangedListener() {

            @Override
            public void OnChanged(WiperSwitch s, boolean checkState) {
                isXiugai = true;
                if (checkState) {
                    type1 = 1;
                    s1.setChecked(false);
                    s3.setChecked(false);
                } else {
                    type1 = 0;
                }

            }
        });
        s3.setOnChangedListener(new WiperSwitch.OnChangedListener() {

            @Override
            public void OnChanged(WiperSwitch s, boolean checkState) {
                isXiugai = true;
                if (checkState) {
                    type1 = 2;
                    s2.setChecked(false);
                    s1.setChecked(false);
                } else {
                    type1 = 0;
                }

            }
        });

        // The remove-error switch mirrors the global removeerror flag; each change sends the new
        // value with removeon, whose reply is ignored. nextdo and serve read this flag when
        // building removeStr.
        WiperSwitch removeview = (WiperSwitch) _popup.findViewById(R.id.removewrong);
        if (MyApplication.CallResult.removeerror == 1) {
            removeview.setChecked(true);
        } else {
            removeview.setChecked(false);
        }
        removeview.setOnChangedListener(new WiperSwitch.OnChangedListener() {

            @Override
            public void OnChanged(WiperSwitch s, boolean checkState) {

                if (checkState) {
                    MyApplication.CallResult.removeerror = 1;
                } else {
                    MyApplication.CallResult.removeerror = 0;
                }
                OkGoUtils.getInstance().removeon(MyApplication.CallResult.id + "", MyApplication.CallResult.removeerror + "", new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String result, HashMap<String, Object> exData) {
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {

                    }
                });
            }
        });

        // Runs on every dismiss: copies the edited values back to the statics, stores them with
        // UserDao, ignoring failures, and then applies page changes.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
                backgroundAlpha(1f);
                typeset = type1;
                zitiset = ziti;

                try {
                    UserDao dao = new UserDao(new SqliteHelper(SubjectActivity.this));
                    dao.update("my", typeset, zitiset);
                } catch (Exception e) {
                }

                // The rebuild keeps the current page; if reading it or rebuilding throws, the
                // pages are rebuilt starting at page 0.
                if (isXiugai) {
                    try {
                        int now = mViewPager.getCurrentItem();
                        notifyRefreshAdapter(MyApplication.ti1, now);
                    } catch (Exception e) {

                        notifyRefreshAdapter(MyApplication.ti1);

                    }

                }
                if (isxiugaicuo) {
                    chakancuo();
                }
            }

        });
        // Any touch on the popup's own content closes it, and returning false still lets the
        // touched control handle the event.
        _popup.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (window.isShowing()) {
                    window.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Index 1 sets the pager to its current page, a move that leaves the page unchanged.
     */
    @Override
    public void onCheckItem(Object... params) {
        int index = (Integer) params[0];
        if (index == 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem());
        }

    }

    /**
     * In test mode the countdown pauses while the dialog is open. Outside review it offers
     * jiaojuan or a second button, labelled "退出" when the session came from the error or
     * collection lists, that runs nextdo; in review mode it just finishes.
     */
    private void openExitDialog() {
        if (MyApplication.getInstance().isTest) {
            timer.onPause();
            timePause();
        }
        String back = "下次再做";
        if (bean.frommyWrong || bean.frommyCollection || bean.isError) {
            back = "退出";
        }
        if (!MyApplication.getInstance().isJieXi) {
            boolean isd = false;
            for (QuestionGroup q : MyApplication.ti1) {

                if (q.QType != 9) {
                    if (q.isDone) {
                        isd = true;
                    }
                }

            }


            CustomDialog.Builder makes = new CustomDialog.Builder(this);
            makes.setMessage("您已开始作答，请选择？");
            makes.setTitle("提示");
            makes.setPositiveButton("交卷", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        jiaojuan();
                    } catch (Exception e) {

                    }
                    // An exception from jiaojuan is ignored and the dialog still closes.
                    dialog.dismiss();
                }
            });
            makes.setNegativeButton(back, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    nextdo();
                }
            });
            makes.create().show();
        } else {
            finish();
        }
    }

    /**
     * Saves and leaves: posts the answers of all non-parent groups with an answer through
     * finishTask, opens the error or collection list or returns through fanhuitask, then stores
     * local progress with servenow.
     */
    private void nextdo() {
        JsonRootBean root = new JsonRootBean();
        List<Question> qList = new ArrayList<>();
        String s = "";
        String removeStr = "";
        for (QuestionGroup g : MyApplication.ti1) {

            if (g.QType != 5 && g.QType != 10) {
                if (!g.Useranswer.equals("")) {

                    s = s + g.Id + ",";
                    Question question = new Question();
                    question.setQid(g.Id + "");
                    question.setAnswer(g.Useranswer);
                    question.setIsright(g.iserror);
                    qList.add(question);
                }

            }
            try {
                // Only in error review, not while browsing, and with removeerror 1, a correctly
                // answered non-parent group is added to removeStr once for every ti1 group sharing
                // its Id, so ids 5 and 8 give "5,8". An exception for a group, such as a null
                // Answer, skips only that group.
                if (bean.isError) {
                    if (g.Answer.equals(g.Useranswer) && !bean.isliulanError) {
                        if (MyApplication.CallResult.removeerror == 1) {
                            if (bean.isError) {
                                for (QuestionGroup but : MyApplication.ti1) {
                                    if (g.Id == but.Id && g.QType != 5 && g.QType != 10) {
                                        if (removeStr.equals("")) {
                                            removeStr = removeStr + g.Id;
                                        } else {
                                            removeStr = removeStr + "," + g.Id;
                                        }

                                    }
                                }

                            }


                        }

                    }
                }
            } catch (Exception e) {

            }

        }
        int lastposition = 0;
        try {
            lastposition = mViewPager.getCurrentItem();
        } catch (Exception e) {
            mViewPager = (CustomViewPager) findViewById(R.id.mViewPager);
            if (mViewPager != null) {
                lastposition = mViewPager.getCurrentItem();
            } else {
                lastposition = 0;
            }
        }
        // nowid is the current pager position, stored as text.
        root.setNowid(lastposition + "");

        // In test mode the remaining time is read from the countdown text in "HH:MM:SS" form:
        // "01:25:30" gives 3600 + 1500 + 30 = 5130 seconds. Practice mode, an empty text or a
        // parse failure gives 0.
        int timespan = 0;
        try {
            if (MyApplication.getInstance().isTest) {
                if (!timer.getText().toString().equals("")) {
                    int h = Integer.parseInt(timer.getText().toString().substring(0, 2)) * 60 * 60;
                    int m = Integer.parseInt(timer.getText().toString().substring(3, 5)) * 60;
                    int s1 = Integer.parseInt(timer.getText().toString().substring(6));
                    timespan = h + m + s1;
                }
            } else {
                timespan = 0;
            }

        } catch (Exception e) {
            timespan = 0;
        }
        root.setTimespan(timespan);
        root.setQcount(size);

        root.setQuestion(qList);
        bean.removeStr = removeStr;
        if (bean.removeStr == null || bean.removeStr.equals("")) {
            bean.removeStr = "";
        }
        // Drops the trailing comma, so "12,15," becomes "12,15"; an empty s stays empty.
        if (!s.equals("")) {
            s = s.substring(0, s.length() - 1);
        }

        Gson gson = new Gson();
        String json = gson.toJson(root);
        // Sends package, task, answered ids, removeStr, the removeerror flag and the JSON payload,
        // with the two fixed strings passed as given.
        finishTask(bean.packageId, "2", "1", bean.taskId, s, bean.removeStr, this, MyApplication.CallResult.removeerror + "", json);
        if (bean.frommyWrong) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("courseid", taskParamBean);
            startActivity(MyWrongActivity.class, bundle);
            overridePendingTransition(R.anim.in2, R.anim.out2);
        } else if (bean.frommyCollection) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("courseid", taskParamBean);
            startActivity(MyCollectionActivity.class, bundle);
            overridePendingTransition(R.anim.in2, R.anim.out2);
        } else {
            fanhuitask(bean);
        }

        // These run after navigation has been started; servenow writes the position, answers and
        // results to the local tables.
        ExamUtils.zidongjiaru(bean);
        servenow();

    }

    /**
     * Builds and posts the same payload as nextdo but neither navigates nor writes local progress;
     * onStop calls it when the app goes to the background outside review mode.
     */
    private void serve() {
        JsonRootBean root = new JsonRootBean();
        List<Question> qList = new ArrayList<>();
        String s = "";
        String removeStr = "";
        for (QuestionGroup g : MyApplication.ti1) {

            if (g.QType != 5 && g.QType != 10) {
                if (!g.Useranswer.equals("")) {

                    s = s + g.Id + ",";
                    Question question = new Question();
                    question.setQid(g.Id + "");

                    question.setAnswer(g.Useranswer);
                    question.setIsright(g.iserror);
                    qList.add(question);
                }

            }
            try {
                if (bean.isError) {
                    if (g.Answer.equals(g.Useranswer) && !bean.isliulanError) {
                        if (MyApplication.CallResult.removeerror == 1) {
                            if (bean.isError)
                                for (QuestionGroup but : MyApplication.ti1) {
                                    if ((g.Id == but.Id) && g.QType != 5 && g.QType != 10) {
                                        if (removeStr.equals("")) {
                                            removeStr = removeStr + g.Id;
                                        } else {
                                            removeStr = removeStr + "," + g.Id;
                                        }


                                    }
                                }

                        }

                    }
                }
            } catch (Exception e) {

            }

        }
        int lastposition = 0;
        try {
            lastposition = mViewPager.getCurrentItem();
        } catch (Exception e) {
            mViewPager = (CustomViewPager) findViewById(R.id.mViewPager);
            if (mViewPager != null) {
                lastposition = mViewPager.getCurrentItem();
            } else {
                lastposition = 0;
            }
        }
        root.setNowid(lastposition + "");

        int timespan = 0;
        try {
            if (MyApplication.getInstance().isTest) {
                if (!timer.getText().toString().equals("")) {
                    int h = Integer.parseInt(timer.getText().toString().substring(0, 2)) * 60 * 60;
                    int m = Integer.parseInt(timer.getText().toString().substring(3, 5)) * 60;
                    int s1 = Integer.parseInt(timer.getText().toString().substring(6));
                    timespan = h + m + s1;
                }
            } else {
                timespan = 0;
            }

        } catch (Exception e) {
            timespan = 0;
        }
        root.setTimespan(timespan);
        root.setQcount(size);

        root.setQuestion(qList);
        bean.removeStr = removeStr;
        if (bean.removeStr == null || bean.removeStr.equals("")) {
            bean.removeStr = "";
        }
        if (!s.equals("")) {
            s = s.substring(0, s.length() - 1);
        }

        Gson gson = new Gson();
        String json = gson.toJson(root);
        finishTask(bean.packageId, "2", "1", bean.taskId, s, bean.removeStr, this, MyApplication.CallResult.removeerror + "", json);

    }

    /**
     * Prepares the answer card: refreshes the score of a parent page in view, recomputes each
     * parent's isDone and iserror from its children, copies the parent's qid to its children,
     * marks the current question with now 1, saves the list as JSON in the "ti" preferences and
     * opens the card activity for a result.
     */
    void jiaojuan() {
        String removeStr1 = removeStr;
        int lastposition = mViewPager.getCurrentItem();
        // Only the current page's parent view refreshes its score here; parents on other pages
        // keep the values set when they were last scrolled.
        if (mPageViews.get(lastposition).getChildView() instanceof SubjectJSFXView) {
            SubjectJSFXView view = (SubjectJSFXView) mPageViews.get(lastposition).getChildView();
            view.refreshscore();

        } else if (mPageViews.get(lastposition).getChildView() instanceof SubjectJDFHView) {
            SubjectJDFHView vview = (SubjectJDFHView) mPageViews.get(lastposition).getChildView();
            vview.refreshscore();
        }
        // A parent is done when any child is done, gets iserror 2 when a done child has iserror 2,
        // and 1 otherwise once done. Its children are numbered in sortxiao from 0 in list order,
        // so its first child gets 0 and the next 1.
        for (QuestionGroup groupZ : MyApplication.ti1) {
            if (groupZ.QType == 5 || groupZ.QType == 10) {
                groupZ.isDone = false;
                int i = 0;
                for (QuestionGroup group : MyApplication.ti1) {
                    if (groupZ.Id == group.SID || groupZ.Id == group.QuestionGroupId) {
                        group.sortxiao = i;
                        i++;
                        if (group.isDone) {
                            groupZ.isDone = true;
                            if (group.iserror == 2) {
                                groupZ.iserror = 2;

                            }
                        }

                    }
                }
                if (groupZ.isDone) {
                    if (groupZ.iserror != 2) {
                        groupZ.iserror = 1;

                    }
                }
            }
            // Children take the qid of the group their QuestionGroupId or SID points to.
            if (groupZ.QType == 9 || groupZ.QType == 11) {
                for (QuestionGroup group : MyApplication.ti1) {
                    if (groupZ.QuestionGroupId == group.Id || groupZ.SID == group.Id) {
                        groupZ.qid = group.qid;
                    }
                }
            }


        }
        // In review with the error filter on, only the filtered list is passed on, otherwise all
        // of ti1; every entry starts at now -1.
        List<QuestionGroup> test = new ArrayList<>();
        if (MyApplication.getInstance().isJieXi && onlycuo) {
            for (int i = 0; i < ti.size(); i++) {
                ti.get(i).now = -1;
                test.add(ti.get(i));
            }
        } else {
            for (int i = 0; i < MyApplication.ti1.size(); i++) {
                MyApplication.ti1.get(i).now = -1;
                test.add(MyApplication.ti1.get(i));
            }
        }
        // A single group means position 0.
        if (MyApplication.ti1.size() == 1) {
            lastposition = 0;

        }


        // On a QType 5/10 page the marker goes instead to the child at the inner pager's position,
        // counting only that group's children in list order.
        // With a single page, entry 0 may be the isjia placeholder and the page's group follows it.
        int tiposition = lastposition + (test.get(0).isjia && mPageViews.size() == 1 ? 1 : 0);
        if (test.get(tiposition).QType == 5 || test.get(tiposition).QType == 10) {
            if (mPageViews.get(lastposition).getChildView() instanceof SubjectJSFXView) {
                SubjectJSFXView view = (SubjectJSFXView) mPageViews.get(lastposition).getChildView();
                int num = view.mViewPager.getCurrentItem();
                int i = 0;
                for (QuestionGroup group : test) {
                    if (test.get(tiposition).Id == group.QuestionGroupId || test.get(tiposition).Id == group.SID) {

                        if (num == i) {
                            group.now = 1;
                            break;
                        }
                        i++;
                    }
                }

            } else if (mPageViews.get(lastposition).getChildView() instanceof SubjectJDFHView) {
                SubjectJDFHView view = (SubjectJDFHView) mPageViews.get(lastposition).getChildView();
                int num = view.mViewPager.getCurrentItem();
                int i = 0;
                for (QuestionGroup group : test) {
                    if (test.get(tiposition).Id == group.QuestionGroupId || test.get(tiposition).Id == group.SID) {

                        if (num == i) {
                            group.now = 1;
                            break;
                        }
                        i++;
                    }
                }
            }
        } else {
            test.get(tiposition).now = 1;
        }
        bean.removeStr = removeStr1;
        Gson gson = new Gson();
        String json = gson.toJson(test);
        // commit writes synchronously, so initSubjectUI can read the list back from "tiString"
        // when ti1 is empty.
        SharedPreferences ss = getSharedPreferences("ti", MODE_PRIVATE);
        if (json != null && !json.equals("")) {
            ss.edit().putString("tiString", json).commit();
        }

        Intent intent;
        // Test sessions open DaTiKa and others DaTiKa_timu, both with the FinishBean; the result
        // comes back in onActivityResult.
        if (MyApplication.getInstance().isTest) {
            intent = new Intent(this, DaTiKa.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("finishbean", bean);
            intent.putExtras(bundle);
        } else {
            intent = new Intent(this, DaTiKa_timu.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("finishbean", bean);
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 0);
        // The saved JSON keeps now = 1; only the in-memory entry at tiposition goes back to -1.
        MyApplication.ti1.get(tiposition).now = -1;


    }

    /**
     * Reacts to events from other parts: UPDATE_SEND_SUBJECT clears isShowDialog and calls
     * sendEndAnswer, UPDATE_CHILD sets isChild and UPDATE_FINISH finishes.
     */
    @Override
    public void ObServerResult(int eventID, Object data) {
        switch (eventID) {
            case MessageType.UPDATE_SEND_SUBJECT:
                isShowDialog = false;
                sendEndAnswer(0);

                break;
            case MessageType.UPDATE_FRAMENT:
                // Moves to the next page unless the current page is the last one and holds a
                // parent (isZ) that is not itself a child (isXiao).
                if (viewSize != mCurIndex + 1 || !mGroup.isZ || mGroup.isXiao) {
                    mViewPager.setCurrentItem(mCurIndex + 1);
                }
                break;
            case MessageType.UPDATE_CHILD:
                isChild = true;
                break;
            case MessageType.UPDATE_FINISH:
                finish();
                break;
            case MessageType.UPDATE_CHECK:
                Intent datas = (Intent) data;
                int position = datas.getIntExtra("position", 0);
                // The incoming position is one-based, so position 3 selects page index 2, and a
                // missing extra gives -1.
                mViewPager.setCurrentItem(position - 1);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the back and submit controls when isVisbile is false and hides them when it is true.
     */
    private void onTitleBarVisbile() {

        iv_back.setVisibility(isVisbile ? View.GONE : View.VISIBLE);
        iv_kp.setVisibility(isVisbile ? View.GONE : View.VISIBLE);
    }

    public boolean isShowDialog = true;

    /**
     * Acts only when a ZhangJIeBean was given and browseResult is set: it copies BatID and
     * PaperInfoID into the end data, or finishes when that data has no question types.
     */
    private void sendEndAnswer(int answerType) {

        if (!Utils.isNull(jb)) {
            boolean isError = jb.isError;
            if (browseResult != null) {
                answerSendResult = QuestionTypeManager.getInstance().getSubjecteEndDataSoucre();
                if (!Utils.isNull(answerSendResult.QtList) && answerSendResult.QtList.size() > 0) {
                    answerSendResult.BatID = browseResult.BatID;
                    answerSendResult.PaperInfoID = browseResult.PaperInfoID;
                } else {
                    finish();
                }
            }
        }
    }

    public void setGroup(QuestionGroup mGroup) {
        this.mGroup = mGroup;
    }


    /**
     * Builds the index action that onStop reports as ended, describing a completed view of the
     * subject page.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder().setName("Subject Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder("http://schema.org/ViewAction").setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * When the app has left the foreground, isactive is cleared so onResume asks to continue,
     * local progress is stored, both clocks stop and, outside review, answers are posted with
     * serve. The index action is ended and the client disconnected on every stop.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (!isAppOnForeground()) {
            Log.i("aaaa", "从前台返回到后台");
            isactive = false;
            servenow();
            timer.onPause();
            timer1.stop();
            if (!MyApplication.getInstance().isJieXi) {
                serve();

            }
        }

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subject;
    }

    @Override
    public void intView() {

    }

    private void loadAnswer() {
    }

    /**
     * Return from the answer card. isactive is set first so the onResume that follows does not
     * show the paused dialog; without RESULT_OK or data nothing else happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        isactive = true;
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            int now = data.getIntExtra("position", 0);
            int isjianda = data.getIntExtra("isjianda", 0);


            // "ispinfen" true means grading has started: settings are hidden and both clocks stop,
            // and openLastDialog does nothing from then on.
            bean.ispingfen = data.getBooleanExtra("ispinfen", false);
            int x = data.getIntExtra("sort", 0);
            if (bean.ispingfen) {
                set.setVisibility(View.GONE);
                timer1.stop();
                timer.onPause();
            }
            try {
                // isjianda 1 shows only the subjective questions. Otherwise page now is rebuilt as
                // current and, on a parent page, its inner pager moves to child x from the "sort"
                // extra; any exception, such as now beyond the page list, falls back to page 0.
                if (isjianda == 1) {
                    onlyjianda();
                } else {
                    mPageViews.get(now).getGroup().nowxiao = x;
                    notifyRefreshAdapter(MyApplication.ti1, now);
                    if (viewSize != 1) {
                        if (mPageViews.get(now).getChildView() instanceof SubjectJSFXView) {
                            SubjectJSFXView view = (SubjectJSFXView) mPageViews.get(now).getChildView();
                            view.mViewPager.setCurrentItem(x);
                        } else if (mPageViews.get(now).getChildView() instanceof SubjectJDFHView) {
                            SubjectJDFHView view = (SubjectJDFHView) mPageViews.get(now).getChildView();
                            view.mViewPager.setCurrentItem(x);
                        }
                    } else {
                        notifyRefreshAdapter(MyApplication.ti1);

                    }
                }
            } catch (Exception e) {
                onChanage(0);
            }

        }


    }

    /**
     * Back goes to finish in review and to the exit dialog otherwise; every key returns false.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (MyApplication.getInstance().isJieXi) {
                finish();
            } else {
                openExitDialog();
            }
        }
        return false;
    }


    /**
     * Writes the whole session to the local table in the form loadData reads back: ids 7 and 9
     * with answers "A" and "" and results 1 and 0 give answer "7=*A,9=*" and iserror "7=1,9=0".
     * Paper sessions (types 1) update T_Paper by typeid, others T_Task by taskId, with nowti set
     * to the current page.
     */
    private void servenow() {
        answer = "";
        iserror = "";
        for (int i = 0; i < MyApplication.ti1.size(); i++) {
            if (i != MyApplication.ti1.size() - 1) {
                answer = answer + MyApplication.ti1.get(i).Id + "=*" + MyApplication.ti1.get(i).Useranswer + ",";
                iserror = iserror + MyApplication.ti1.get(i).Id + "=" + MyApplication.ti1.get(i).iserror + ",";
            } else {
                iserror = iserror + MyApplication.ti1.get(i).Id + "=" + MyApplication.ti1.get(i).iserror;


                answer = answer + MyApplication.ti1.get(i).Id + "=*" + MyApplication.ti1.get(i).Useranswer;
            }

        }

        Log.e("answer1", answer);
        int lastposition = 0;
        try {
            lastposition = mViewPager.getCurrentItem();
        } catch (Exception e) {
            mViewPager = (CustomViewPager) findViewById(R.id.mViewPager);
            if (mViewPager != null) {
                lastposition = mViewPager.getCurrentItem();
            } else {
                lastposition = 0;
            }
        }
        SQLiteDatabase db = DBManager.getInstance(getApplicationContext()).getDatabase();
        // Nothing is written in review mode.
        if (!MyApplication.getInstance().isJieXi) {
            try {

                if (bean.types == 1) {

                    db.execSQL("update T_Paper set nowti=?,answer=?,iserror=? where ID=?", new Object[]{lastposition, answer, iserror, bean.typeid});
                } else {

                    db.execSQL("update T_Task set nowti=?,answer=?,iserror=?  where ID=?", new Object[]{lastposition, answer, iserror, bean.taskId});
                }
            } catch (Exception e) {
                // On a failed update the database is closed, "my.db" in the files folder is
                // deleted, a new database is opened through DBManager and the update is tried once
                // more; a second failure is ignored.
                if (db != null) {
                    db.close();
                }
                Utils.deleteFile(getFilesDir() + "/my.db");
                SQLiteDatabase db1 = DBManager.getInstance(getApplicationContext()).getDatabase();
                if (!MyApplication.getInstance().isJieXi) {
                    try {
                        if (bean.types == 1) {
                            db1.execSQL("update T_Paper set nowti=?,answer=?,iserror=? where ID=?", new Object[]{lastposition, answer, iserror, bean.typeid});
                        } else {
                            db1.execSQL("update T_Task set nowti=?,answer=?,iserror=?  where ID=?", new Object[]{lastposition, answer, iserror, bean.taskId});
                        }
                    } catch (Exception a) {
                    }
                }
                db1.close();
                e.printStackTrace();
            }

        }
        if (db != null) {
            db.close();
        }


    }

    /**
     * Puts ti1 into the saved state, and onRestoreInstanceState puts it back into the static so a
     * recreated activity sees the same groups.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("ti1", MyApplication.ti1);
        outState.putAll(bundle3);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MyApplication.ti1 = (ArrayList<QuestionGroup>) savedInstanceState.getSerializable("ti1");
    }

    /**
     * Sets isFan from the "status" extra, then clears the static page list, pager, removeStr and
     * tixx so they stop holding this activity's views; isJieXi is reset after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        destoryStatus = true;
        MyLog.debug(getClass(), "============onDestroy===========");
        clears();
        if (!Utils.isNull(getIntent().getStringExtra("status"))) {
            MyApplication.getInstance().isFan = true;
        } else {
            MyApplication.getInstance().isFan = false;
        }
        instance = null;
        mPageViews = null;
        removeStr = null;
        mViewPager = null;
        tixx = null;
        super.onDestroy();
        MyApplication.getInstance().isJieXi = false;


    }

    /**
     * Moves on after a finished task. It registers a NextListener that copies the next task's
     * position, flags and id into bean, then fetches the task list: when the current task is the
     * last one, a stage dialog offers error review, staying or going on; otherwise getTask opens
     * the next task.
     */
    public void nextTask() {
        setNextListener(new NextListener() {
            @Override
            public void next(int x, int y, int position, String tittle, boolean isError, boolean isliulanError, String taskid, String scores) {
                bean.x = x;
                bean.y = y;
                bean.position = position;
                bean.isError = isError;
                bean.taskId = taskid;
                bean.isliulanError = isliulanError;
                bean.scores = scores;
                tv_jx.setText(tittle);
                cuoTi.setVisibility(View.GONE);
            }
        });

        if (bean.structid.equals("")) {
            // 不分层级
            OkGoUtils.getInstance().gettaskdetail_nostruct(MyApplication.CallResult.appkey, bean.courseid + "", bean.issort + "", bean.packageId, bean.plateid, "1", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
                @Override
                public boolean onSuccess(String result, HashMap<String, Object> exData) {
                    TaskBean taskBean = JsonUtil.parseJsonToBean(result, TaskBean.class);
                    if (taskBean.result == 2) {
                        loginagain();
                    }
                    if (taskBean.result == 0) {
                        TaskBean.DataBean1 dataBean1 = taskBean.data;
                        // position is zero-based, so with 5 tasks position 4 is the last one.
                        if (taskBean.data.tasklist.size() == bean.position + 1) {
                            CustomDialog_JieDuan1.Builder dialog = new CustomDialog_JieDuan1.Builder(SubjectActivity.this);
                            dialog.setMessage1(name + "完成。\n您共完成" + ftasknum + "个任务，错题收录" + errorquestionnum + "题，本阶段还需完成" + ntasknum + "个任务。");
                            dialog.setPositiveButton("错题复习",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (errorquestionnum > 0) {
                                                openWrong(taskParamBean, SubjectActivity.this);
                                                dialog.dismiss();
                                            } else {
                                                ToastUtil.show(SubjectActivity.this, "当前还没有添加错题");
                                            }

                                        }

                                    });
                            dialog.setNegativeButton("再学一会儿",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            // The next button goes to stage two through gojieduan2 only when every
                            // task has status 1, and otherwise returns through fanhuitask; an
                            // empty list also returns.
                            dialog.setNextButton(new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (taskBean.data.tasklist.size() > 0) {
                                        boolean is2 = true;
                                        for (TaskBean.DataBean data : taskBean.data.tasklist) {
                                            if (data.status != 1) {
                                                is2 = false;
                                            }
                                        }
                                        if (is2) {
                                            gojieduan2(bean, name);

                                        } else {
                                            fanhuitask(bean);
                                        }
                                    } else {
                                        fanhuitask(bean);
                                    }
                                }

                            });
                            dialog.create().show();
                        } else {
                            getTask(bean.issort + "", 0, 0, bean.position + 1);
                        }
                    }
                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {

                }
            });
        } else {
            OkGoUtils.getInstance().gettaskdetail_struct(MyApplication.CallResult.appkey, bean.issort + "", bean.packageId, bean.plateid, bean.structid, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {

                @Override
                public boolean onSuccess(String result, HashMap<String, Object> exData) {
                    StructZhuBean test = JsonUtil.parseJsonToBean(result, StructZhuBean.class);
                    if (test == null) return false;
                    if (test.result == 2) {
                        loginagain();
                    }
                    if (test.result == 0) {
                        // The struct variant checks for the last task of the current struct in the
                        // same way and keeps the list in the list field.
                        list = test.data.tasklist;
                        int positon1 = bean.position + 1;
                        if (list.size() == positon1) {
                            CustomDialog_JieDuan1.Builder dialog = new CustomDialog_JieDuan1.Builder(SubjectActivity.this);
                            dialog.setMessage1(name + "完成。\n您共完成" + ftasknum + "个任务，错题收录" + errorquestionnum + "题，本阶段还需完成" + ntasknum + "个任务。");
                            dialog.setPositiveButton("错题复习",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            taskParamBean.structid = bean.structid;
                                            if (errorquestionnum > 0) {
                                                openWrong(taskParamBean, SubjectActivity.this);
                                                dialog.dismiss();
                                            } else {
                                                ToastUtil.show(SubjectActivity.this, "当前还没有添加错题");
                                            }
                                        }
                                    });
                            dialog.setNegativeButton("再学一会儿",
                                    new android.content.DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.setNextButton(new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    try {
                                        // ss is the struct list of the last parent; if the current
                                        // struct is its last entry, the whole set is checked
                                        // before stage two.
                                        List<StructBean.DataBean.StructlistBeanX.StructlistBean> ss = bean.dataset.get(bean.parentList.get(bean.parentList.size() - 1));
                                        if (bean.structid.equals(ss.get(ss.size() - 1).twostructid + "")) {
                                            boolean is2 = true;
                                            for (String s : bean.dataset.keySet()) {
                                                List<StructBean.DataBean.StructlistBeanX.StructlistBean> structlistBeenList =
                                                        bean.dataset.get(s);
                                                for (StructBean.DataBean.StructlistBeanX.StructlistBean strut : structlistBeenList) {
                                                    // Each entry whose twostructpecent does not start
                                                    // with "1" must be the current struct.
                                                    if (!strut.twostructpecent.substring(0, 1).equals("1")) {
                                                        is2 = is2 && bean.structid.equals(strut.twostructid + "");
                                                    }
                                                }
                                            }
                                            if (is2) {
                                                gojieduan2(bean, name);

                                            } else {
                                                fanhuitask(bean);
                                            }

                                        } else {
                                            // Otherwise the next struct is opened: the next y in
                                            // the same parent, or y 0 in the next parent when y
                                            // was the last, so a parent with 3 structs and y 2
                                            // moves to x + 1. Any exception returns through
                                            // fanhuitask.
                                            if (bean.dataset.get(bean.parentList.get(bean.x)).size() != bean.y + 1) {
                                                getTask(bean.issort + "", bean.x, bean.y + 1, 0);
                                            } else {
                                                getTask(bean.issort + "", bean.x + 1, 0, 0);
                                            }
                                        }
                                    } catch (Exception e) {
                                        fanhuitask(bean);
                                    }
                                }

                            });
                            dialog.create().show();
                        } else {
                            getTask(bean.issort + "", bean.x, bean.y, bean.position + 1);
                        }


                    }
                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {

                }
            });
        }


    }

    /**
     * Opens the task at position. With no parent list it fetches the flat task list and copies
     * that entry into a TasklistBean; otherwise it fetches the list of the struct at parent x,
     * index y. A trial (istry not 0) on a non-free task shows the buy dialog, and types 2, 1 and 0
     * open openTiMu, openTest and openShipin.
     */
    public void getTask(final String issort, final int x, final int y, final int position) {
        Log.e("bbbbb", bean.parentList.size() + "ge");
        if (bean.parentList.size() == 0) {
            // 不分层级
            OkGoUtils.getInstance(this).gettaskdetail_nostruct(MyApplication.CallResult.appkey, bean.courseid + "", issort + "", bean.packageId, bean.plateid, "1", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
                @Override
                public boolean onSuccess(String result, HashMap<String, Object> exData) {
                    Log.e("aaaaa", result);
                    TaskBean taskBean = JsonUtil.parseJsonToBean(result, TaskBean.class);
                    if (taskBean.result == 2) {
                        loginagain();
                    }
                    if (taskBean.result == 0) {


                        ArrayList<String> list1 = new ArrayList<>();
                        TreeMap<String, List<StructBean.DataBean.StructlistBeanX.StructlistBean>> map = new TreeMap<>();

                        StructZhuBean.DataBean.TasklistBean beanZ = new StructZhuBean().new DataBean().new TasklistBean();
                        TaskBean.DataBean b = taskBean.data.tasklist.get(position);
                        beanZ.types = b.types;
                        beanZ.isfree = b.isfree;
                        beanZ.amount = b.amount;
                        beanZ.scores = b.scores;
                        beanZ.content = b.content;
                        beanZ.id = b.id;
                        beanZ.typeid = b.typeid;
                        beanZ.vediourl = b.vediourl;
                        beanZ.title = b.title;
                        if (bean.istry != 0 && beanZ.isfree == 0) {
                            openBuyDialog(taskParamBean);
                        } else {
                            if (beanZ.types == 2) {
                                openTiMu(taskParamBean, beanZ, position, "", map, x, y,
                                        list1, SubjectActivity.this);
                            } else if (beanZ.types == 1) {
                                openTest(taskParamBean, beanZ, position, "", map, x, y, list1,
                                        SubjectActivity.this);
                            } else if (beanZ.types == 0) {
                                openShipin(taskParamBean, beanZ, position, "", map, x, y,
                                        list1, SubjectActivity.this);
                            }
                        }


                    }
                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {

                }
            });

        } else {
            // The struct id is looked up from dataset by parent key x and index y, so an index out
            // of range throws before any request.
            String structid = bean.dataset.get(bean.parentList.get(x)).get(y).twostructid + "";
            Log.e("strucid", structid);
            OkGoUtils.getInstance().gettaskdetail_struct(MyApplication.CallResult.appkey, issort, bean.packageId, bean.plateid, structid, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
                @Override
                public boolean onSuccess(String result, HashMap<String, Object> exData) {
                    StructZhuBean test = JsonUtil.parseJsonToBean(result, StructZhuBean.class);
                    if (test == null) return false;
                    if (test.result == 2) {
                        loginagain();
                    }
                    if (test.result == 0) {
                        list = test.data.tasklist;
                    } else {
                        return false;
                    }
                    // A position beyond the returned list throws inside the callback.
                    StructZhuBean.DataBean.TasklistBean beanZ = list.get(position);
                    if (bean.istry != 0 && beanZ.isfree == 0) {
                        openBuyDialog(taskParamBean);
                    } else {
                        if (beanZ.types == 2) {
                            openTiMu(taskParamBean, beanZ, position, structid, bean.dataset, x, y,
                                    bean.parentList, SubjectActivity.this);
                        } else if (beanZ.types == 1) {
                            openTest(taskParamBean, beanZ, position, structid, bean.dataset, x, y,
                                    bean.parentList, SubjectActivity.this);
                        } else if (beanZ.types == 0) {
                            openShipin(taskParamBean, beanZ, position, structid, bean.dataset, x, y,
                                    bean.parentList, SubjectActivity.this);
                        }
                    }


                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {

                }
            });
        }


    }

    /**
     * Reports that the unit has no errors left; confirming returns through fanhuitask.
     */
    void nowrongdialog() {
        CustomDialog.Builder makes = new CustomDialog.Builder(this);
        makes.setMessage("很棒哦，当前单元所有错题都已消灭了！");
        makes.setTitle("提示");
        makes.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                fanhuitask(bean);
            }
        });
        makes.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        makes.create().show();
    }

    /**
     * Resets the stored progress of this task or paper to page 0 with "1" as answer and iserror;
     * any exception is ignored.
     */
    void clear() {
        try {
            SQLiteDatabase db = DBManager.getInstance(getApplicationContext()).getDatabase();
            if (bean != null && bean.types != 1) {
                db.execSQL("update T_Task set nowti=?,answer=? ,iserror=? where ID=?", new Object[]{0, "1", "1", bean.taskId});
            } else {
                db.execSQL("update T_Paper set nowti=?,answer=? ,iserror=?where ID=?", new Object[]{0, "1", "1", bean.typeid});
            }
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {
        }
    }

    private List<StructZhuBean.DataBean.TasklistBean> list = new ArrayList<>();

    /**
     * Counts answered non-parent questions and shows how many of size remain, so size 20 with 6
     * answered reports 6 and 14. Continuing sets timer1's base to now - dt + 1, so a pause at
     * 120000 ms shows 119999 ms and the pause time is left out.
     */
    public void showSleepDialog() {
        int ncount = 0;
        for (QuestionGroup g : MyApplication.ti1) {
            if (g.isDone) {
                if (g.QType != 10 && g.QType != 5) {
                    ncount++;
                }
            }

        }
        CustomDialog_xiuxi.Builder m = new CustomDialog_xiuxi.Builder(this);
        String m1 = "您当前已经作答" + ncount + "题" + "\n还有" + (size - ncount) + "题未作答，加油吧！";
        m.setMessage(m1);
        m.setTitle("休息一会儿");
        m.setPositiveButton("继续作答", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isPause = true;
                timeResume();
                timer.onResume();
                timer1.setBase(SystemClock.elapsedRealtime() - dt + 1);
                timer1.start();
            }
        });
        m.create().show();
    }

    /**
     * btidTake holds the four operator keys, btidNum the entry keys handled by GetNumber and btcl
     * the reciprocal and square-root keys; initjisuqi fills the Button arrays in the same order.
     */
    private final int[] btidTake = {R.id.txtdivide, R.id.txtx, R.id.txtmin, R.id.txttakesum};
    private final Button[] buttonTake = new Button[btidTake.length];

    private final int[] btidNum = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9, R.id.txtspl};
    private final int[] btcl = {R.id.charx, R.id.txtv};
    private final Button[] buttons = new Button[btidNum.length];
    private final Button[] btcls = new Button[btcl.length];

    /**
     * Operator chosen last; null until an operator key is pressed.
     */
    public Counts take = null;

    /**
     * Values parses both strings as BigDecimal, so non-numeric text throws NumberFormatException,
     * and MARK and ROOT return "0". DIVIDE keeps 20 places rounding away from zero, so 2/3 gives
     * 0.66666666666666666667, and a zero divisor throws ArithmeticException.
     */
    public enum Counts {
        ADD, MINUS, MULTIPLY, DIVIDE, MARK, ROOT;

        public String Values(String a, String b) {
            BigDecimal num1 = new BigDecimal(a);
            BigDecimal num2 = new BigDecimal(b);
            BigDecimal sum = BigDecimal.valueOf(0);
            switch (this) {
                case ADD:
                    sum = num1.add(num2);
                    break;
                case MULTIPLY:
                    sum = num1.multiply(num2);
                    break;
                case DIVIDE:
                    sum = num1.divide(num2, 20, BigDecimal.ROUND_UP);
                    // Removes each run of 18 zeros after the point. E.g. 10/2 gives "5." with
                    // twenty zeros, which becomes "5.00".
                    if (sum.toString().contains("000000000000000000")) {
                        String str = sum.toString();
                        int dot = str.indexOf(".");
                        sum = new BigDecimal(str.substring(0, dot) + str.substring(dot).replace("000000000000000000", ""));
                    }
                    break;
                case MINUS:
                    sum = num1.subtract(num2);
                    break;
                default:
                    break;
            }
            return sum.toString();
        }
    }

    /**
     * True after an operator key and false after "="; a second operator key while true first
     * evaluates the pending operation, giving chained results.
     */
    private static boolean isequal;

    /**
     * Operator key: with an operation pending and "=" not just pressed, it evaluates fistNumber
     * with the display, keeps the result and toasts it; otherwise the display becomes the first
     * operand. It then records the new operator and resets num, so 2 + 3 × toasts 5 and leaves a
     * pending multiply by 5.
     */
    class Compute implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            if (isequal) {
                if (flg == 0) {
                    secondNumber = print.getText().toString();
                    // A right operand of "0" with divide shows a message instead of a result.
                    if (take == Counts.DIVIDE && secondNumber.equals("0")) {
                        print.setText("0不能为被除数");
                    } else {
                        try {
                            num = take.Values(fistNumber, secondNumber);
                            fistNumber = num;

                            ToastUtil.show(SubjectActivity.this, fistNumber);
                            secondNumber = "0";
                            flg = 0;
                        } catch (Exception e) {
                        }

                    }
                }
            } else {
                fistNumber = print.getText().toString();
            }
            isequal = true;
            switch (arg0.getId()) {
                case R.id.txtdivide:
                    take = Counts.DIVIDE;

                    break;
                case R.id.txttakesum:
                    take = Counts.ADD;

                    break;
                case R.id.txtx:
                    take = Counts.MULTIPLY;

                    break;
                case R.id.txtmin:
                    take = Counts.MINUS;

                    break;
                default:
                    break;
            }
            num = "0";

            flg = 0;
        }

    }

    /**
     * <p>
     * 倒数和开方
     */
    class OnTake implements View.OnClickListener {

        /**
         * Works on num, the number being typed or the last result. Reciprocal keeps 12 places and
         * drops trailing zeros, so 4 gives 0.25, and "0" is left as is. Square root uses double
         * precision and cuts long results at 12 characters past the point index, so 2 gives
         * "1.41421356237"; a negative input gives "NaN".
         */
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.charx:
                    if (!num.equals("0")) {
                        BigDecimal b = (BigDecimal.valueOf(1).divide(new BigDecimal(num), 12, BigDecimal.ROUND_UP));
                        num = b.stripTrailingZeros().toString();
                    }
                    break;
                case R.id.txtv:
                    Double a = Math.sqrt(new BigDecimal(num).doubleValue());
                    int b = 0;
                    if (a.toString().contains(".")) {
                        b = a.toString().indexOf(".");
                    }
                    int size = a.toString().length();
                    String c = a.toString();
                    if (size > 13) {
                        c = c.substring(0, (12 + b));
                    }
                    num = c;
                    break;

                default:
                    break;
            }


            print.setText(num);
            flg = 0;
            num = "0";
        }

    }

    /**
     * <p>
     * 输入的数字
     */
    class GetNumber implements View.OnClickListener {

        /**
         * Digit keys: after "=" (flg 1) the next key starts a fresh number, and while num is "0"
         * the display is cleared and txtspl starts from "0". The key text is kept only if the
         * result matches the pattern, whose dot matches any one character, so "1.5" plus "." is
         * rejected.
         */
        @Override
        public void onClick(View arg0) {
            if (flg == 1) {
                num = "0";

            }
            flg = 0;

            if (num.equals("0")) {
                print.setText("");
                num = arg0.getId() == R.id.txtspl ? "0" : "";
            }
            String regex = "-*(\\d+).?(\\d)*";
            String txt = ((Button) arg0).getText().toString();
            num = Pattern.matches(regex, num + txt) ? num + txt : num;
            print.setText(num);

        }

    }

    /**
     * Wires the calculator popup; the display is disabled so only the keys change it, and only num
     * is reset, leaving fistNumber and secondNumber from an earlier use.
     */
    private void initjisuqi(View view1) {
        num = "0";
        print = (EditText) view1.findViewById(R.id.print);
        ImageView close = (ImageView) view1.findViewById(R.id.close);
        this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        print.setText("0");
        print.setEnabled(false);
        GetNumber getNumber = new GetNumber();
        for (int i = 0; i < btidNum.length; i++) {
            buttons[i] = (Button) view1.findViewById(btidNum[i]);
            buttons[i].setOnClickListener(getNumber);
        }
        Compute compute = new Compute();
        for (int i = 0; i < btidTake.length; i++) {
            buttonTake[i] = (Button) view1.findViewById(btidTake[i]);
            buttonTake[i].setOnClickListener(compute);
        }
        Button btEq = (Button) view1.findViewById(R.id.txteq);
        // "=" evaluates fistNumber with the display as right operand when flg is 0, shows the
        // result, keeps it as the next first operand and sets flg 1. Without a chosen operator
        // take is null and the call throws; the empty catch then leaves the display unchanged, as
        // it does for non-numeric text.
        btEq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (flg == 0) {
                    secondNumber = print.getText().toString();
                    if (take == Counts.DIVIDE && secondNumber.equals("0")) {
                        print.setText("0不能为被除数");
                    } else {
                        try {
                            num = take.Values(fistNumber, secondNumber);
                            fistNumber = num;
                            secondNumber = "0";

                            print.setText(num);
                            flg = 1;
                        } catch (Exception e) {
                        }

                    }
                }
                isequal = false;
            }
        });
        // Clear resets num and both operands to "0" but keeps the chosen operator.
        Button btCLR = (Button) view1.findViewById(R.id.clear);
        btCLR.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                num = "0";
                fistNumber = secondNumber = num;
                print.setText(num);
                flg = 0;
            }
        });
        for (int i = 0; i < btcls.length; i++) {
            btcls[i] = (Button) view1.findViewById(btcl[i]);
            btcls[i].setOnClickListener(new OnTake());
        }


    }

    @Override
    public void onPause() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onPause();

    }

    boolean isXiugai;
    private boolean isxiugaicuo;

    /**
     * Opens the report dialog for the Id of the question on the current page.
     */
    public void showjiucuo() {
        // with a single page, ti1 index 0 is the isjia placeholder and page 0 is ti1 index 1 (see loadData)
        int now = mViewPager.getCurrentItem() + (MyApplication.ti1.get(0).isjia ? 1 : 0);
        new CustomDialog_fixwrong.Builder(this, MyApplication.ti1.get(now).Id).create().show();
    }

    /**
     * Shows the calculator at the bottom, reusing the window field so the settings popup's
     * reference is replaced. Its dismiss listener also stores type1 and ziti and, if isXiugai is
     * set, rebuilds all pages from ti1 before returning to the saved position.
     */
    private void showJisuanqi() {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.jisuanqi, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        backgroundAlpha(0.7f);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        initjisuqi(view);


        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
                backgroundAlpha(1f);
                typeset = type1;
                zitiset = ziti;

                try {
                    UserDao dao = new UserDao(new SqliteHelper(SubjectActivity.this));
                    dao.update("my", typeset, zitiset);
                } catch (Exception e) {
                }

                int now = mViewPager.getCurrentItem();
                if (isXiugai) {
                    notifyRefreshAdapter(MyApplication.ti1);
                }
                mViewPager.setCurrentItem(now);
            }

        });
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (window.isShowing()) {
                    window.dismiss();
                }
                return false;
            }
        });
    }


    /**
     * Applies the error filter chosen in the settings popup at the current position. When on, any
     * answered group whose Useranswer differs from Answer gets iserror 2 in the shared group,
     * non-parents without iserror 2 are dropped, and parents are dropped when no remaining group
     * names them in QuestionGroupId.
     */
    private void chakancuo() {
        int now = 0;
        try {
            now = mViewPager.getCurrentItem();
        } catch (Exception e) {
        }
        ti.clear();
        ti.addAll(MyApplication.ti1);
        if (!onlycuo) {
            zhikancuo = false;
            cuoTi.setBackgroundResource(R.drawable.quanbucuo_icon);
            notifyRefreshAdapter(MyApplication.ti1, now);
        } else {
            zhikancuo = true;

            cuoTi.setBackgroundResource(R.drawable.quanbu_icon);
            Iterator<QuestionGroup> itt = ti.iterator();
            while (itt.hasNext()) {
                QuestionGroup t = itt.next();
                if (!t.Useranswer.equals("") && !t.Useranswer.equals(t.Answer)) {
                    t.iserror = 2;
                }
                if (t.iserror != 2) {
                    if (t.QType != 5 && t.QType != 10) {
                        itt.remove();
                    }
                }


            }
            Iterator<QuestionGroup> itt1 = ti.iterator();
            while (itt1.hasNext()) {
                boolean is = false;
                QuestionGroup t = itt1.next();
                if (t.QType == 5 || t.QType == 10) {
                    for (QuestionGroup tt : ti) {
                        if (tt.QuestionGroupId == t.Id) {
                            is = true;
                        }
                    }
                    if (!is) {
                        itt1.remove();
                    }
                }

            }

            if (ti.size() != 0) {
                mPageViews.clear();
                // Pages are built from the filtered list, with qidx copied from ti1 by Id so the
                // numbers match the full list.
                for (QuestionGroup group : ti) {
                    for (QuestionGroup gg : MyApplication.ti1) {
                        if (gg.Id == group.Id) {
                            group.qidx = gg.qidx;
                        }
                    }
                    if (group.QType == 1) {
                        group.uQuestionType = "singleChoose";
                        mPageViews.add(new BaseSubView(this, group, bean));
                    } else if (group.QType == 2) {
                        group.uQuestionType = "multiSelect";
                        mPageViews.add(new BaseSubView(this, group, bean));
                    } else if (group.QType == 3) {
                        group.uQuestionType = "judgement";
                        group.SOption = "正确|错误";
                        mPageViews.add(new BaseSubView(this, group, bean));
                    } else if (group.QType == 5) {
                        group.uQuestionType = "caseAnalysis";
                        mPageViews.add(new BaseSubView(this, group, bean));
                    } else if (group.QType == 12) {
                        group.uQuestionType = AppConfig.TYPE_JD;
                        mPageViews.add(new BaseSubView(this, group, bean));
                    } else if (group.QType == 10) {
                        group.uQuestionType = "fuhejianda";
                        mPageViews.add(new BaseSubView(this, group, bean));
                    }
                }
                if (mPageViews.size() != 1) {
                    mViewPager.setPagingEnabled(true);
                    mAdapter = new GuidePageAdapter(mPageViews);
                    mViewPager.setAdapter(mAdapter);

                    mViewPager.setOffscreenPageLimit(5);
                    mViewPager.setCurrentItem(1);

                    mViewPager.setCurrentItem(now);
                } else {
                    // With a single remaining question, a placeholder group and page go in front,
                    // the pager shows page 1 and paging is turned off.
                    QuestionGroup group = new QuestionGroup();
                    group.isjia = true;
                    ti.add(0, group);
                    mPageViews.add(0, new BaseSubView(this, group));
                    mAdapter = new GuidePageAdapter(mPageViews);
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.setCurrentItem(0);
                    mViewPager.setCurrentItem(1);
                    tv_tishu.setText("1" + "/" + 1);
                    mViewPager.setPagingEnabled(false);
                }
                mAdapter.notifyDataSetChanged();
                ToastUtil.show(SubjectActivity.this, "只看错题");
            } else {
                ToastUtil.show(SubjectActivity.this, "没有错题");
            }
        }

    }

    private ArrayList<QuestionGroup> tiagain = new ArrayList<>();
    /**
     * Rebuilt by servenow on each call, in the "id=*answer" and "id=value" forms.
     */
    private String answer = "";
    private String iserror = "";
    /**
     * Filled by loadData with the children it re-adds to ti1 and set to null in onDestroy.
     */
    public static ArrayList<QuestionGroup> tixx;
    /**
     * Set by chakancuo to match whether the error filter is on.
     */
    public static boolean zhikancuo;

    /**
     * True only when a running process named after this package has foreground importance; a null
     * process list counts as background. onStop uses it to tell leaving the app apart from moving
     * to another screen of it.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param context    上下文
     * @param guideName Activity className
     * @return false 不是第一次
     */
    private boolean isFirstEnter(Context context, String guideName) {
        // The preference key "first" is the same whatever guideName is; any stored value other
        // than "false", including the default "", means first entry, while a null context or empty
        // name gives false.
        if (context != null && guideName != null && !"".equalsIgnoreCase(guideName)) {
            String mResult = context.getSharedPreferences("exam_guide", Context.MODE_PRIVATE)
                    .getString("first", "");
            return !mResult.equalsIgnoreCase("false");
        }
        return false;
    }


    /**
     * Highlights the settings button with a pointer image below it, hides on tap, and stores
     * "false" under "first" so isFirstEnter returns false next time.
     */
    void initguide() {
        final GuideView guideView = new GuideView(this);
        guideView.setTargetView(set);
        guideView.setShape(GuideView.MyShape.RECTANGULAR);
        ImageView view1 = new ImageView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view1.setLayoutParams(params);
        view1.setBackgroundResource(R.drawable.group5);
        guideView.setDirection(GuideView.Direction.BOTTOM);
        guideView.setCustomGuideView(view1);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideView.hide();
            }
        });
        guideView.show();

        SharedPreferences.Editor vieditor = getSharedPreferences("exam_guide", Context.MODE_PRIVATE).edit();
        vieditor.putString("first", "false");
        vieditor.commit();
    }

}
