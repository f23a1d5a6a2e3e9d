/*
 * Shows a two-column grid of stage tasks for the course, package and unit described by the
 * TaskParamBean in the launching Intent. initData first asks the server for the wrong-question
 * count, then getTaskzi takes one of two paths. Without a structid it fetches the tasks directly
 * and binds them. With a structid it loads the structure tree into parentList and dataset, finds
 * the unit's x/y position, and getTask fetches and binds that unit's tasks, adding a review item
 * when wrong questions exist. A grid tap opens the buy dialog, a question, test or video screen,
 * or the wrong-question review; both back paths call fanhui before finish.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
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
import com.torlenor.wyk88.model.bean.StructBean;
import com.torlenor.wyk88.model.bean.StructZhuBean;
import com.torlenor.wyk88.model.bean.TaskBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;
import com.torlenor.wyk88.model.bean.WrongNumberBean;
import com.torlenor.wyk88.ui.adapter.JieDuanAdapter;
import com.torlenor.wyk88.utils.AnimationUtils;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * Besides the views found in intView, the code uses tittleview, back and tv_center, which this
 * class does not declare.
 */
public class JiChuJieDuan_no extends BaseActivity {
    private RecyclerView rv_jieduan;
    private JieDuanAdapter adapter;
    /**
     * Tasks bound in the no-structure path. The click handler reads this list by adapter position,
     * so it must keep the same order as the adapter's data.
     */
    private List<TaskBean.DataBean> list;
    /**
     * Read from the Intent extras in intView. initData and getTaskzi dereference it and write
     * plateid back into it, so it must be set before they run.
     */
    private TaskParamBean taskParamBean;
    /**
     * Raw tasks of the structured unit, plus any appended review item. The structured click
     * handler indexes it by adapter position, which works because list2 is built from it entry by
     * entry in the same order.
     */
    private List<StructZhuBean.DataBean.TasklistBean> list1;
    private RelativeLayout rlhuanxing;
    private ImageView deletehuanxing;
    private WrongNumberBean wrongNumberBean;
    /**
     * TaskBean-form copy of list1 that the structured path hands to the adapter for display.
     */
    private List<TaskBean.DataBean> list2;
    private TextView tvhuanxing;
    // 已解锁的任务数量
    private int unlockedCount;

    /**
     * Top-level structure names in the order the server returned them; a name's index here becomes
     * x.
     */
    private List<String> parentList = new ArrayList<>();
    /**
     * Maps each top-level structure name to its sub-list. Being a TreeMap, it iterates in sorted
     * name order rather than server order. A repeated name replaces the earlier sub-list here,
     * while parentList keeps both entries.
     */
    private TreeMap<String, List<StructBean.DataBean.StructlistBeanX.StructlistBean>> dataset =
            new TreeMap<>();
    /**
     * Empty when taskParamBean.courseid is 0, otherwise its decimal text, for example 12 becomes
     * "12". Only the no-structure request sends it.
     */
    private String courseid;

    @Override
    public void intView() {
        // Only read permission is checked. When it is missing, a dialog explains why it is needed
        // and, on confirm, both read and write are requested. Loading continues whether or not the
        // user grants it.
        if (!XXPermissions.isHasPermission(this,
                "android.permission.READ_EXTERNAL_STORAGE")) {//没有存储权限的话，就弹框申请一下

            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("为了更好的使用题库以及下载视频，请同意使用存储权限");
            builder.setTitle("提示");
            // The positive slot holds the button that only dismisses; the permission request is
            // wired to the negative slot below.
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // An empty granted callback means a grant changes nothing on this screen. A
                    // denial shows a toast warning that the question bank may not open.
                    XXPermissions.with(JiChuJieDuan_no.this)
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE")
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {

                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    ToastUtil.show(JiChuJieDuan_no.this,
                                            "没有权限，可能无法开启题库");
                                }
                            });
                }
            });
            // show() does not block, so the view setup below runs at once and the screen never
            // waits for the permission answer.
            builder.create().show();

        }


        LinearLayout llrecycler = (LinearLayout) findViewById(R.id.ll_jieduan);
        // Inserting the shared title bar at index 0 places it above the grid inside ll_jieduan.
        llrecycler.addView(tittleview, 0);
        rv_jieduan = (RecyclerView) findViewById(R.id.rv_jieduan1);
        // Two columns, so tasks fill the grid left to right, two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rv_jieduan.setLayoutManager(layoutManager);
        rlhuanxing = (RelativeLayout) findViewById(R.id.rl_huanxing);
        deletehuanxing = (ImageView) findViewById(R.id.delete_huanxing);
        TextView clearwrong = (TextView) findViewById(R.id.clearwrong);
        tvhuanxing = (TextView) findViewById(R.id.tv_huanxing);
        clearwrong.getParent().requestDisallowInterceptTouchEvent(true);
        // All three views route to onClick below, which only handles delete_huanxing and
        // clearwrong. A tap on rlhuanxing itself matches no case and does nothing.
        clearwrong.setOnClickListener(this);
        deletehuanxing.setOnClickListener(this);
        rlhuanxing.setOnClickListener(this);
        // The launching Intent must carry extras holding a serializable "taskParamBean". If
        // getExtras() returns null this line throws and the screen cannot start.
        taskParamBean =
                (TaskParamBean) getIntent().getExtras().getSerializable("taskParamBean");

        // Same exit sequence as the hardware back key in onKeyDown: fanhui with the current
        // parameters, then finish.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanhui(taskParamBean);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_huanxing://关闭错题提醒栏
                // Closing the banner also clears the bottom padding that getTaskzi reserves while
                // the banner is shown. The banner is then made unclickable so the hidden view
                // cannot take taps.
                rlhuanxing.setVisibility(View.GONE);
                rv_jieduan.setPadding(0, 0, 0, 0);
                AnimationUtils.downout(rlhuanxing);

                rlhuanxing.setClickable(false);
                break;
            case R.id.clearwrong://清除错题按钮
                // The clear button and the grid's review item both go to openWrong.
                openWrong(taskParamBean, this);
                break;
        }
    }

    @Override
    protected void initData() {
        /**
         * 调用接口，查询错题量，之后根据单元、阶段、题类以及错题量获取阶段任务
         */
        int packageid = taskParamBean.packageid;

        // courseid is prepared here, before any request, because the no-structure request in
        // getTaskzi reads the field.
        if (taskParamBean.courseid == 0) {
            courseid = "";
        } else {
            courseid = taskParamBean.courseid + "";
        }
        // Every outcome continues to getTaskzi, so the task list loads even when the count cannot
        // be read. The count is only used when result is 0 and the message is not "暂无数据"; every
        // other case passes 0.
        OkGoUtils.getInstance().geterrorlist(MyApplication.CallResult.appkey,
                taskParamBean.plateid, taskParamBean.packageid + "",
                taskParamBean.type + "", MyApplication.CallResult.id + "",
                new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String response,
                                             HashMap<String, Object> headers) {
                        Log.e("aaaaa", response);
                        wrongNumberBean = JsonUtil.parseJsonToBean(response,
                                WrongNumberBean.class);
                        // Catches the exception thrown when parsing returns null or when message
                        // or data is missing, and falls back to a count of 0.
                        try {
                            if (wrongNumberBean.result == 0 && !wrongNumberBean.message.equals("暂无数据"))//result=0就是有错题并拿到了错题数量
                            {
                                int wrongnum = wrongNumberBean.data.amount;
                                getTaskzi(taskParamBean.structid + "",
                                        taskParamBean.issort + "", wrongnum);

                            } else {//没有拿到错题数量
                                getTaskzi(taskParamBean.structid + "",
                                        taskParamBean.issort + "", 0);

                            }
                        } catch (Exception e) {
                            getTaskzi(taskParamBean.structid + "",
                                    taskParamBean.issort + "", 0);
                        }
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {
                        // A network failure on the count request still loads the tasks, with no
                        // banner, because 0 is passed.
                        getTaskzi(taskParamBean.structid + "", taskParamBean.issort + "", 0);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //重写了活跃页面的返回代码，在本页面如果监听到返回键的按下之后执行下面动作
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            fanhui(taskParamBean);
            finish();//把本页面关闭掉
            return true;//相当于跳过了系统把本页面退出的动作，在本页面再做一次处理然后返回
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The branch test reads taskParamBean.structid directly, while the structured lookup below
     * matches against the structid argument. initData passes the same value, converted to text.
     */
    void getTaskzi(final String structid, final String issort, final int wrongnum) {
        // A structid of "0" or "" selects the direct request. The return at the end of this block
        // keeps the structured path from also running.
        if (taskParamBean.structid.equals("0") || taskParamBean.structid.equals("")) {//没有structid时按无结构方式获取阶段任务
            OkGoUtils.getInstance(this).gettaskdetail_nostruct1(MyApplication.CallResult.appkey,
                    courseid, taskParamBean.issort + "", taskParamBean.packageid + "", taskParamBean.plateid,
                    taskParamBean.type + "", MyApplication.CallResult.id + "",
                    new OkGoUtils.HttpEngineListener() {
                        @Override
                        public boolean onSuccess(String response,
                                                 HashMap<String, Object> headers) {
                            Log.e("aaaaa", response);
                            TaskBean bean = JsonUtil.parseJsonToBean(response, TaskBean.class);
                            // A response that cannot be parsed is dropped silently: no list, no
                            // toast.
                            if (bean == null) return false;
                            // result 2 calls loginagain. Because 2 is not 0, the binding block
                            // below is then skipped.
                            if (bean.result == 2) {
                                loginagain();//token失效
                            }
                            if (bean.result == 0 && !bean.message.equals("暂无数据")) {
                                TaskBean.DataBean1 data = bean.data;

                                tv_center.setText(data.name);
                                // plateid is filled from the response only when the caller left it
                                // empty, so the openers always receive a plateid.
                                if (taskParamBean.plateid.equals("")) {
                                    taskParamBean.plateid = data.plateid + "";
                                }
                                list = data.tasklist;

                                //将istry数据加入到每一道题
                                for (TaskBean.DataBean db : list) {
                                    db.istry = taskParamBean.istry;
                                }

                                tv_center.setText(data.name);
                                // The banner appears only when there is at least one wrong
                                // question and the count reaches data.ErrorCount. For example,
                                // wrongnum 5 with ErrorCount 5 shows it, ErrorCount 6 does not,
                                // and wrongnum 0 never does. The 66dp bottom padding is converted
                                // to pixels and truncated so the last row is not hidden behind the
                                // banner.
                                if (wrongnum > 0 && wrongnum >= data.ErrorCount) {

                                    tvhuanxing.setText("当前单元您的错题已经达到" + wrongnum + "道，及时巩固更有利学习哦！");

                                    rv_jieduan.setPadding(0, 0, 0,
                                            new Float(DensityUtils.dp2px(JiChuJieDuan_no.this,
                                                    66.0F)).intValue());

                                    rlhuanxing.setVisibility(View.VISIBLE);
                                    AnimationUtils.topin(rlhuanxing);
                                }
                                // Kept in the adapter field, unlike the structured path, which
                                // uses a local adapter.
                                adapter = new JieDuanAdapter(list, JiChuJieDuan_no.this,
                                        taskParamBean.issort, taskParamBean.isShipin);
                                rv_jieduan.setAdapter(adapter);
                                // The no-structure path has no unit position, so the openers below
                                // receive an empty list and map, x and y of 0, and structid "".
                                final List<String> parentlist1 = new ArrayList<>();
                                final TreeMap<String, List<StructBean.DataBean.StructlistBeanX.StructlistBean>> dataset1 = new TreeMap<>();
                                adapter.setA(new JieDuanAdapter.A() {
                                    @Override
                                    public void clic(View view, int position) {//点击了阶段的某个题目
                                        // The openers take the structured TasklistBean type, so
                                        // the tapped TaskBean.DataBean is copied field by field
                                        // into one. The inner bean classes need an enclosing
                                        // instance, which is why the chained .new calls are used.
                                        StructZhuBean structZhuBean = new StructZhuBean();
                                        StructZhuBean.DataBean dataBean = structZhuBean.new DataBean();
                                        StructZhuBean.DataBean.TasklistBean tasklistBean = dataBean.new TasklistBean();
                                        TaskBean.DataBean dataBean1 = list.get(position);//得到点击的这道题的元素信息
                                        tasklistBean.types = dataBean1.types;
                                        tasklistBean.vediotime = dataBean1.vediotime;
                                        tasklistBean.isfree = dataBean1.isfree;
                                        tasklistBean.amount = dataBean1.amount;
                                        tasklistBean.scores = dataBean1.scores;
                                        tasklistBean.content = dataBean1.content;
                                        tasklistBean.id = dataBean1.id;
                                        tasklistBean.exed = dataBean1.exed;
                                        tasklistBean.typeid = dataBean1.typeid;
                                        tasklistBean.vediourl = dataBean1.vediourl;
                                        tasklistBean.vediofile = dataBean1.vediofile;
                                        tasklistBean.title = dataBean1.title;
                                        tasklistBean.timespan = dataBean1.timespan;
                                        tasklistBean.isrules = dataBean1.isrules;
                                        tasklistBean.status = dataBean1.status;
                                        tasklistBean.bounds = dataBean1.bounds;
                                        tasklistBean.cname = dataBean1.cname;
                                        tasklistBean.platename = dataBean1.platename;
                                        tasklistBean.pname = dataBean1.pname;
                                        tasklistBean.subname = dataBean1.subname;
                                        tasklistBean.imgurl = dataBean1.imgurl;
                                        // Double.valueOf throws on a null or non-numeric string.
                                        // The exception is only printed, any field after the
                                        // failing one stays unset, and the tap still proceeds.
                                        try {
                                            tasklistBean.correctrate = dataBean1.correctrate;
                                            tasklistBean.myscore = Double.valueOf(dataBean1.myscore);
                                            tasklistBean.bestscore = Double.valueOf(dataBean1.bestscore);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        //没试听权限，并且没有购买的情况下，弹出购买对话框
                                        if (list.get(position).istry != 0 && list.get(position).isfree == 0) {
                                            openBuyDialog(taskParamBean);
                                            //有该阶段的试听权限或者已经购买的情况下
                                        } else if (list.get(position).id != -1) {
                                            if (tasklistBean.types == 2) {
                                                openTiMu(taskParamBean, tasklistBean, position, "", dataset1,
                                                        0, 0, parentlist1, JiChuJieDuan_no.this);
                                            } else if (tasklistBean.types == 1) {
                                                openTest(taskParamBean, tasklistBean, position, "", dataset1,
                                                        0, 0, parentlist1, JiChuJieDuan_no.this);
                                            } else if (tasklistBean.types == 0) { //视频型
                                                openShipin(taskParamBean, tasklistBean, position, "", dataset1,
                                                        0, 0, parentlist1, JiChuJieDuan_no.this);
                                            }
                                        } else {//打开错题复习
                                            openWrong(taskParamBean, JiChuJieDuan_no.this);
                                        }
                                    }

                                });
                            }

                            return false;
                        }

                        @Override
                        public void onErroe(Call call, Exception e) {
                            // On a network error the grid stays empty and only a toast is shown.
                            ToastUtil.show(JiChuJieDuan_no.this, "网络错误，请稍后重试");
                        }
                    });
            return;
        }


        /**
         * 先获取结构，定位当前单元的位置，之后获取该单元的阶段任务
         */

        unlockedCount = 0;
        // unlockedCount is zeroed just above so the count getTask builds starts fresh. The
        // structure response is needed first to locate the unit's x/y position.
        OkGoUtils.getInstance().getstruct(MyApplication.CallResult.appkey,
                taskParamBean.courseid + "", taskParamBean.packageid + "",
                taskParamBean.plateid, taskParamBean.type + "", MyApplication.CallResult.id + "",
                new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String response,
                                             HashMap<String, Object> headers) {
                        StructBean sz2 = JsonUtil.parseJsonToBean(response, StructBean.class);
                        // Unlike the direct path, an unparseable structure response shows a toast.
                        if (sz2 == null) {
                            ToastUtil.show(JiChuJieDuan_no.this, "服务器异常，请稍后再试");
                            return false;
                        }
                        // A result other than 0, or a "暂无数据" message, stops here: getTask is never
                        // called and no toast is shown.
                        if (sz2.result == 0 && !sz2.message.equals("暂无数据"))//只有不是空集合的情况下才继续
                        {

                            StructBean.DataBean data = sz2.data;
                            // The structure response's plateid replaces whatever the caller
                            // passed, and getTask sends this value in its request.
                            taskParamBean.plateid =    data.plateid + "";
                            //获取所有结构
                            for (StructBean.DataBean.StructlistBeanX structlistBeanX : data.structlist) {
                                // Fills the shared parentList and dataset that the structured
                                // click handler later passes to the openers.
                                parentList.add(structlistBeanX.structname);
                                dataset.put(structlistBeanX.structname, structlistBeanX.twostructlist);
                                for (StructBean.DataBean.StructlistBeanX.StructlistBean bean : structlistBeanX.twostructlist) {
                                    if (bean.nowstruct == 0) {
                                        int twostructid = bean.twostructid;
                                    }
                                }
                            }
                            int plateid = data.plateid;//暂时没有用上
                            // Both stay 0 when no sub-structure matches structid.
                            int x = 0;
                            int y = 0;
                            //定位当前题目的模块号，和结构中的地址，给阶段界面用来跳转单元后返回时使用的
                            Set set = dataset.keySet();
                            Iterator iterator = set.iterator();
                            // Walks every group in the TreeMap's sorted key order and checks each
                            // sub-item's twostructid against structid. The last match wins: y is
                            // its index within the group and x is the group name's index in
                            // parentList, which follows server order. For example, with parentList
                            // [A, B] and twostructid 7 at index 1 of B, structid "7" gives x=1 and
                            // y=1.
                            while (iterator.hasNext()) {
                                Object o = iterator.next();

                                for (StructBean.DataBean.StructlistBeanX.StructlistBean bean : dataset.get(o)) {
                                    if (structid.equals(bean.twostructid +"")) {
                                        y = dataset.get(o).indexOf(bean);
                                        x = parentList.indexOf(o);
                                    }
                                }
                            }
                            // Only reached after a successful structure load, so dataset and
                            // parentList are filled before the click handler uses them.
                            getTask(taskParamBean.issort + "", x, y, wrongnum);
                        }
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {
                        ToastUtil.show(JiChuJieDuan_no.this, "网络错误，请稍后重试");
                    }
                });

    }


    /**
     * x, y and wrongnum are captured by the click handler and review logic below; x and y are
     * passed unchanged to the openers.
     */
    private void getTask(String issort, final int x, final int y, final int wrongnum) {

        // Sends taskParamBean.structid and the plateid just taken from the structure response.
        OkGoUtils.getInstance(this).gettaskdetail_struct(MyApplication.CallResult.appkey,
                issort, taskParamBean.packageid + "", taskParamBean.plateid,
                taskParamBean.structid, MyApplication.CallResult.id + "",
                new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String response,
                                             HashMap<String, Object> headers) {
                        StructZhuBean sz1 = JsonUtil.parseJsonToBean(response, StructZhuBean.class);
                        // An unparseable response returns before anything is bound, so even the
                        // review item is not added.
                        if (sz1 == null) return false;
                        // Unlike the other requests, the message is not checked here. When result
                        // is not 0, list1 keeps its earlier value, which is null on first load.
                        if (sz1.result == 0) {
                            StructZhuBean.DataBean data = sz1.data;
                            tv_center.setText(data.name);
                            list1 = data.tasklist;
                            // Each task gets the caller's istry flag, and tasks with unlock 1 are
                            // counted.
                            for (StructZhuBean.DataBean.TasklistBean tasklist : list1) {
                                tasklist.istry = taskParamBean.istry;
                                if (tasklist.unlock == 1) {
                                    unlockedCount++;
                                }
                            }
                        }
                        // The review item is added whenever wrongnum is positive, even if result
                        // was not 0. In that case it may be the only entry. Its isfree of 1 lets
                        // it pass the buy check, and its id of -1 sends taps to openWrong.
                        if (wrongnum > 0) {
                            //有错题时追加错题复习任务
                            StructZhuBean sz = new StructZhuBean();
                            StructZhuBean.DataBean datatemp = sz.new DataBean();
                            StructZhuBean.DataBean.TasklistBean tasklistbeantemp = datatemp.new TasklistBean();
                            tasklistbeantemp.title = "阶段错题复习任务";
                            tasklistbeantemp.id = -1;//id=-1表示错题复习项
                            tasklistbeantemp.unlock = 0;
                            tasklistbeantemp.isfree = 1;
                            if (list1 == null) {
                                list1 = new ArrayList<>();
                            }
                            list1.add(tasklistbeantemp);
                        }

                        // list2 gets exactly one entry per list1 entry, in the same order, so an
                        // adapter position also indexes list1. myscore becomes text here, for
                        // example 85.0 becomes "85.0".
                        list2 = new ArrayList<TaskBean.DataBean>();
                        if (list1 != null) {
                            for (int i = 0; i < list1.size(); i++) {
                                StructZhuBean.DataBean.TasklistBean tasklist = list1.get(i);
                                TaskBean sz = new TaskBean();
                                TaskBean.DataBean TaskBeantemp = sz.new DataBean();
                                TaskBeantemp.types = tasklist.types;
                                TaskBeantemp.isfree = tasklist.isfree;
                                TaskBeantemp.amount = tasklist.amount;
                                TaskBeantemp.scores = tasklist.scores;
                                TaskBeantemp.content = tasklist.content;
                                TaskBeantemp.id = tasklist.id;
                                TaskBeantemp.exed = tasklist.exed;
                                TaskBeantemp.typeid = tasklist.typeid;
                                TaskBeantemp.vediourl = tasklist.vediourl;
                                TaskBeantemp.vediofile = tasklist.vediofile;
                                TaskBeantemp.title = tasklist.title;
                                TaskBeantemp.timespan = tasklist.timespan;
                                TaskBeantemp.isrules = tasklist.isrules;
                                TaskBeantemp.status = tasklist.status;
                                TaskBeantemp.bounds = tasklist.bounds;
                                TaskBeantemp.cname = tasklist.cname;
                                TaskBeantemp.platename = tasklist.platename;
                                TaskBeantemp.pname = tasklist.pname;
                                TaskBeantemp.subname = tasklist.subname;
                                TaskBeantemp.imgurl = tasklist.imgurl;
                                TaskBeantemp.vediotime = tasklist.vediotime;
                                TaskBeantemp.istry=tasklist.istry;
                                TaskBeantemp.myscore= tasklist.myscore+"";
                                TaskBeantemp.bestscore= tasklist.bestscore;
                                TaskBeantemp.correctrate= tasklist.correctrate;
                                list2.add(TaskBeantemp);
                            }
                        }
                        // This local adapter shadows the adapter field, which stays unset in the
                        // structured path.
                        JieDuanAdapter adapter = new JieDuanAdapter(list2, JiChuJieDuan_no.this,
                                taskParamBean.issort, taskParamBean.isShipin);
                        rv_jieduan.setAdapter(adapter);
                        adapter.setA(new JieDuanAdapter.A() {
                            @Override
                            public void clic(View view, int position) {
                                // list1 is indexed rather than list2 because the openers need the
                                // TasklistBean type, and the two lists line up by position.
                                StructZhuBean.DataBean.TasklistBean tasklistBeanTemp = list1.get(position);
                                //没试听权限，并且没有购买的情况下，弹出购买对话框
                                if (list1.get(position).istry != 0 && list1.get(position).isfree != 1) {
                                    openBuyDialog(taskParamBean);
                                    //有该阶段的试听权限或者已经购买
                                } else if (list1.get(position).id != -1)
                                {
                                    if (tasklistBeanTemp.types == 2) {
                                        // Unlike the direct path, the real structid, the filled
                                        // dataset and parentList, and the located x and y are
                                        // passed, so the opened screen knows where this unit sits.
                                        openTiMu(taskParamBean, tasklistBeanTemp, position, taskParamBean.structid,
                                                dataset, x, y, parentList, JiChuJieDuan_no.this);
                                    } else if (tasklistBeanTemp.types == 1) {
                                        openTest(taskParamBean, tasklistBeanTemp, position, taskParamBean.structid,
                                                dataset, x, y, parentList, JiChuJieDuan_no.this);
                                    } else if (tasklistBeanTemp.types == 0) { //视频型
                                        openShipin(taskParamBean, tasklistBeanTemp, position, taskParamBean.structid,
                                                dataset, x, y, parentList, JiChuJieDuan_no.this);
                                    }
                                } else {//打开错题复习
                                    openWrong(taskParamBean, JiChuJieDuan_no.this);
                                }


                            }

                        });


                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {
                        // As in the other requests, a network failure leaves the grid empty and
                        // only shows a toast.
                        ToastUtil.show(JiChuJieDuan_no.this, "网络错误，请稍后重试");
                    }
                });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jichujieduan;
    }

}
