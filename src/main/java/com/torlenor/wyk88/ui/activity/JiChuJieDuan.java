/*
 * Shows the task list of one stage in a RecyclerView, with an extra wrong-answer review row added
 * when the server reports wrong answers. initData first offers a storage permission request, then
 * fetches the wrong-answer count, and both of that request's outcomes call getTaskzi. getTaskzi
 * fetches the tasks, copies each into a StructZhuBean.DataBean.TasklistBean row for
 * JieDuanAdapter2, and installs a click handler that sends each row to openTiMu, openTest,
 * openShipin, openWrong or openBuyDialog depending on its lock, trial and type fields. initData
 * and getTaskzi read taskParamBean, which intView loads from the intent extras, so intView has to
 * run first.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.StructZhuBean;
import com.torlenor.wyk88.model.bean.TaskBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;
import com.torlenor.wyk88.model.bean.WrongListBean;
import com.torlenor.wyk88.model.bean.WrongNumberBean;
import com.torlenor.wyk88.ui.adapter.BaseAdapter;
import com.torlenor.wyk88.ui.adapter.JieDuanAdapter2;
import com.torlenor.wyk88.utils.AnimationUtils;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class JiChuJieDuan extends BaseActivity {
    private JieDuanAdapter2 adapter;
    private String plateid;
    /**
     * list holds the tasks from the latest successful response; list1 holds the adapter rows built
     * from them, plus the review row. The click handler reads list1 by adapter position, so list1
     * must stay in the order given to the adapter.
     */
    private List<TaskBean.DataBean> list;
    private List<StructZhuBean.DataBean.TasklistBean> list1 = new ArrayList<>();
    private WrongListBean wrongListBean;
    private TextView tvcommon;
    private LinearLayout jieduan2_back;
    private RecyclerView rv_jieduan;
    /**
     * Number of tasks with unlock == 1 in the latest response; getTaskzi resets it to 0 before
     * each request and counts while copying istry onto the tasks.
     */
    public int i;
    private WrongNumberBean wrongNumberBean;
    private LinearLayout ll_line;
    private String issort;
    private RelativeLayout rlhuanxing;
    private ImageView deletehuanxing;
    private TextView tvhuanxing;
    private LinearLayout openRight;
    private TaskParamBean taskParamBean;
    /**
     * Sent as the course id of the task request: an empty string when the parameter's courseid is
     * 0, otherwise its decimal text, e.g. 12 becomes "12".
     */
    private String courseid;



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jichujieduan2;
    }

    @Override
    public void intView() {
        // Hidden, but it still gets the activity as its click listener; the switch in onClick has
        // no case for its id, so a click on it does nothing.
        openRight = findViewById(R.id.iv_openright);
        openRight.setVisibility(View.GONE);
        tvcommon = findViewById(R.id.text_common);
        jieduan2_back = findViewById(R.id.jieduan2_back);
        rv_jieduan = findViewById(R.id.rv_jieduan);
        rlhuanxing = findViewById(R.id.rl_huanxing);
        deletehuanxing = findViewById(R.id.delete_huanxing);
        tvhuanxing = findViewById(R.id.tv_huanxing);
        deletehuanxing.setOnClickListener(this);
        rlhuanxing.setOnClickListener(this);
        TextView clearwrong = findViewById(R.id.clearwrong);

        // Asks clearwrong's parent view, through the ViewParent interface, not to intercept touch
        // events.
        clearwrong.getParent().requestDisallowInterceptTouchEvent(true);

        clearwrong.setOnClickListener(this);
        jieduan2_back.setOnClickListener(this);
        openRight.setOnClickListener(this);
        rv_jieduan.setLayoutManager(new LinearLayoutManager(this));
        // The launching intent must carry a Serializable TaskParamBean under "taskParamBean";
        // getExtras() returns null when an intent has no extras, and this line would then throw.
        taskParamBean = (TaskParamBean) getIntent().getExtras().getSerializable("taskParamBean");
        // Replaces the activity listener set on this view a few lines above, so tapping back runs
        // fanhui and finish directly instead of going through onClick.
        jieduan2_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fanhui(taskParamBean);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clearwrong:
                openWrong(taskParamBean, this);
                break;
            case R.id.delete_huanxing:
                // Closes the reminder banner and clears the 66dp bottom padding that getTaskzi
                // added to make room for it, so the list again reaches the bottom edge.
                rlhuanxing.setVisibility(View.GONE);
                rv_jieduan.setPadding(0, 0, 0, 0);
                rlhuanxing.setClickable(false);
                AnimationUtils.downout(rlhuanxing);
                break;
        }
    }

    @Override
    protected void initData() {
        // Only the read permission is checked, but the request below asks for both read and write.
        // The dialog does not block: the network requests further down start whatever the user
        // answers.
        if (!XXPermissions.isHasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("为了更好的使用题库以及下载视频，请同意使用存储权限");
            builder.setTitle("提示");
            // The button set as positive only closes the dialog; the one set as negative closes it
            // and starts the permission request.
            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            XXPermissions.with(JiChuJieDuan.this).permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {

                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    ToastUtil.show(JiChuJieDuan.this, "没有权限，可能无法开启题库");
                                }
                            });
                        }
                    });
            builder.create().show();
        }

        if (taskParamBean.courseid == 0) {
            courseid = "";
        } else {
            courseid = taskParamBean.courseid + "";
        }

        // The wrong-answer count is fetched first. The task list is requested from its callbacks,
        // so a failed count request loads the list without a review row.
        OkGoUtils.getInstance().geterrorlist(MyApplication.CallResult.appkey, taskParamBean.plateid, taskParamBean.packageid + "", taskParamBean.type + "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String success, HashMap<String, Object> params) {
                Log.e("aaaaa", success);
                wrongNumberBean = JsonUtil.parseJsonToBean(success, WrongNumberBean.class);
                // The count is used only when result is 0 and the message is not the no-data text;
                // any other reply passes 0, and getTaskzi then adds no review row.
                if (wrongNumberBean.result == 0 && !wrongNumberBean.message.equals("暂无数据")) {
                    int amount = wrongNumberBean.data.amount;
                    getTaskzi(taskParamBean.plateid + "", taskParamBean.issort + "", amount);
                } else {
                    getTaskzi(taskParamBean.plateid + "", taskParamBean.issort + "", 0);
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception ex) {
                getTaskzi(taskParamBean.plateid + "", taskParamBean.issort + "", 0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back key event, where the repeat count is 0: it runs fanhui,
        // closes the activity and returns true so the superclass does not handle the key as well.
        // Repeats from a held key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            fanhui(taskParamBean);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the stage request built from courseid and taskParamBean. On a usable reply it turns
     * every task into an adapter row, appends the review row when wrongnum is above 0, and
     * attaches the adapter and its click routing.
     */
    void getTaskzi(final String structid, final String issort, final int wrongnum) {
        i = 0;
        OkGoUtils.getInstance(this).gettaskdetail_nostruct1(MyApplication.CallResult.appkey, courseid, taskParamBean.issort + "", taskParamBean.packageid + "", taskParamBean.plateid, taskParamBean.type + "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String success, HashMap<String, Object> params) {
                Log.e("aaaaa", success);
                TaskBean taskBean = JsonUtil.parseJsonToBean(success, TaskBean.class);

                // A result of 2 starts loginagain; the next check then fails because result is not
                // 0, so no list is built.
                if (taskBean.result == 2) {
                    loginagain();
                }
                if (taskBean.result == 0&&!taskBean.message.equals("暂无数据")) {
                    TaskBean.DataBean1 info = taskBean.data;
                    tvcommon.setText(info.name);
                    // Takes plateid from the response when the caller passed an empty one, so the
                    // open calls below receive a filled-in id.
                    if (taskParamBean.plateid.equals("")) {
                        taskParamBean.plateid = info.plateid + "";
                    }

                    list = info.tasklist;

                    for (TaskBean.DataBean dataBean : list) {
                        dataBean.istry = taskParamBean.istry;
                        if (dataBean.unlock == 1) {
                            i++;
                        }
                    }
                    tvcommon.setText(info.name);
                    if (taskParamBean.plateid.equals("")) {
                        taskParamBean.plateid = info.plateid + "";
                    }
                    for (TaskBean.DataBean dataBean : list) {
                        StructZhuBean structZhuBean1 = new StructZhuBean();
                        StructZhuBean.DataBean dataBean1 = structZhuBean1.new DataBean();
                        StructZhuBean.DataBean.TasklistBean tasklistBean1 = dataBean1.new TasklistBean();
                        tasklistBean1.types = dataBean.types;
                        tasklistBean1.isfree = dataBean.isfree;
                        tasklistBean1.amount = dataBean.amount;
                        tasklistBean1.scores = dataBean.scores;
                        tasklistBean1.bestscore = dataBean.bestscore;
                        tasklistBean1.exed = dataBean.exed;
                        // myscore arrives in a form that Double.valueOf must parse; if parsing
                        // fails the stack trace is printed and the row keeps its default myscore.
                        try {
                            tasklistBean1.myscore = Double.valueOf(dataBean.myscore);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tasklistBean1.content = dataBean.content;
                        tasklistBean1.id = dataBean.id;
                        tasklistBean1.typeid = dataBean.typeid;
                        tasklistBean1.vediourl = dataBean.vediourl;
                        tasklistBean1.vediofile = dataBean.vediofile;
                        tasklistBean1.title = dataBean.title;
                        tasklistBean1.timespan = dataBean.timespan;
                        tasklistBean1.isrules = dataBean.isrules;
                        tasklistBean1.status = dataBean.status;
                        tasklistBean1.unlock = dataBean.unlock;
                        tasklistBean1.istry = dataBean.istry;
                        tasklistBean1.bounds = dataBean.bounds;
                        tasklistBean1.cname = dataBean.cname;
                        tasklistBean1.imgurl = dataBean.imgurl;
                        tasklistBean1.pname = dataBean.pname;
                        tasklistBean1.subname = dataBean.subname;
                        list1.add(tasklistBean1);
                    }
                    // The review row is marked by id -1. Its unlock of 0 does not lock it, because
                    // the click check also accepts id -1, and isfree 1 lets it past the trial
                    // check to openWrong.
                    if (wrongnum > 0) {
                        StructZhuBean structZhuBean1 = new StructZhuBean();
                        StructZhuBean.DataBean dataBean1 = structZhuBean1.new DataBean();
                        StructZhuBean.DataBean.TasklistBean tasklistBean1 = dataBean1.new TasklistBean();
                        tasklistBean1.title = "阶段错题复习任务";
                        tasklistBean1.id = -1;

                        tasklistBean1.unlock = 0;
                        tasklistBean1.isfree = 1;
                        list1.add(tasklistBean1);
                        // Example: with wrongnum 5 and ErrorCount 3 the review row is added and
                        // the banner reports 5 wrong answers; with wrongnum 2 only the row is
                        // added.
                        if (wrongnum >= taskBean.data.ErrorCount) {
                            tvhuanxing.setText("您的错题已经达到" + wrongnum + "道，及时巩固更有利学习哦！");
                            // 66dp is converted to pixels and truncated to an int, leaving bottom
                            // space so the banner does not cover the last rows.
                            rv_jieduan.setPadding(0, 0, 0, new Float(DensityUtils.dp2px(JiChuJieDuan.this, 66.0F)).intValue());
                            rlhuanxing.setVisibility(View.VISIBLE);
                            AnimationUtils.topin(rlhuanxing);
                        }
                    }
                    // A new adapter is created and attached on every successful reply.
                    adapter = new JieDuanAdapter2(list1, JiChuJieDuan.this, taskParamBean.issort);
                    rv_jieduan.setAdapter(adapter);
                    // parentList and dataset stay empty here; they, an empty string and two zeros
                    // are passed to every open call made from this list.
                    List<Integer> parentList = new ArrayList<>();

                    TreeMap<Integer, TreeMap<String, Integer>> dataset = new TreeMap<>();
                    adapter.setOnItemClickListener(new BaseAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            StructZhuBean.DataBean.TasklistBean tasklistBean = list1.get(position);
                            // Example routing: a row with unlock 0, status other than 2 and id
                            // other than -1 only shows a toast. An open row with istry 1 and
                            // isfree 0 goes to openBuyDialog. Otherwise types 2, 1 and 0 open
                            // openTiMu, openTest and openShipin, and any other type does nothing.
                            if (tasklistBean.unlock == 1 || tasklistBean.id == -1 || tasklistBean.status == 2) {
                                if (list1.get(position).istry == 0 || list1.get(position).isfree == 1) {
                                    if (list1.get(position).id != -1) {
                                        if (tasklistBean.types == 2) {
                                            openTiMu(taskParamBean, tasklistBean, position, "", dataset, 0, 0, parentList, JiChuJieDuan.this);
                                        } else if (tasklistBean.types == 1) {
                                            openTest(taskParamBean, tasklistBean, position, "", dataset, 0, 0, parentList, JiChuJieDuan.this);
                                        } else if (tasklistBean.types == 0) {
                                            openShipin(taskParamBean, tasklistBean, position, "", dataset, 0, 0, parentList, JiChuJieDuan.this);
                                        }
                                    } else {
                                        openWrong(taskParamBean, JiChuJieDuan.this);
                                    }
                                } else {
                                    openBuyDialog(taskParamBean);
                                }
                            } else {
                                ToastUtil.show(JiChuJieDuan.this, "请先完成上一个任务");
                            }
                        }
                    });
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception ex) {
                // On a network failure only a toast is shown; the list stays empty and the request
                // is not retried.
                ToastUtil.show(JiChuJieDuan.this, "网络错误，请稍后重试");
            }
        });
    }
}
