/*
 * Shows the tasks of one course stage as swipeable cards in a ViewPager, with an extra card for
 * reviewing wrong answers when there are any. intView reads the TaskParamBean extra, may ask for
 * storage permission, and fetches the wrong-answer count, which it hands to getTaskzi. getTaskzi
 * loads tasks directly when there is no structure id; otherwise it fetches the structure, finds
 * the current two-level position in it, and calls getTask. Both paths end in openKapian, which
 * inflates one card per task into list_view and installs the pager adapter and the page counter. A
 * card's button calls openTasktype, which picks an inherited opener by access flags, card id and
 * task type, reading the structure position x, y that the structure callback stored earlier.
 */
package com.torlenor.wyk88.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.exam.TaskPageAdapter;
import com.torlenor.wyk88.model.bean.KensBean;
import com.torlenor.wyk88.model.bean.StructBean;
import com.torlenor.wyk88.model.bean.StructZhuBean;
import com.torlenor.wyk88.model.bean.TaskBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;
import com.torlenor.wyk88.model.bean.WrongNumberBean;
import com.torlenor.wyk88.ui.adapter.JieDuanAdapter;
import com.torlenor.wyk88.ui.adapter.KaoPinAdapter;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CustomDialog;
import com.torlenor.wyk88.widget.MyRecycleView;
import com.torlenor.wyk88.widget.mSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class TaskActivity extends BaseActivity {
    /**
     * First-level structure names in the order the server returns them; x is an index into this
     * list.
     */
    private List<String> parentList = new ArrayList<>();
    /**
     * Second-level structures keyed by first-level name. As a TreeMap it iterates in sorted key
     * order, not server order, so positions are taken from parentList; a repeated name replaces
     * the earlier entry.
     */
    private TreeMap<String, List<StructBean.DataBean.StructlistBeanX.StructlistBean>> dataset = new TreeMap<>();
    /**
     * Entry parameters from the intent. The fetch callbacks can fill in its plateid, and every
     * later request reads it.
     */
    private TaskParamBean taskParamBean;
    private ViewPager mViewPager;
    List<KensBean> kenlist;
    private JieDuanAdapter adapter;
    private WrongNumberBean wrongNumberBean;
    private List<TaskBean.DataBean> list = new ArrayList<>();
    /**
     * The card whose button was pressed last, set by openTasktype before it dispatches.
     */
    private StructZhuBean.DataBean.TasklistBean tasklistBean;
    public static List<StructZhuBean.DataBean.TasklistBean> tasklist = new ArrayList<>();
    /**
     * Task list of the structured path; it stays null if that fetch returns a non-zero result, and
     * openKapian treats null as empty.
     */
    private List<StructZhuBean.DataBean.TasklistBean> list1;
    /**
     * Index of the current structure in parentList (x) and within its second-level list (y); both
     * start at 0 and keep their old values if no structure matches.
     */
    private int x, y;
    /**
     * True while the wrong-answer slider still sits at its preset 15-question position; any slider
     * change clears it.
     */
    private boolean is15;
    private boolean isRetried;
    /**
     * Count of tasks with unlock == 1 in the last structured load, reset to 0 before each
     * structure fetch.
     */
    private int i;
    /**
     * Card views in task order; the pager adapter and the counter both use it, so page n shows
     * task n.
     */
    private ArrayList list_view;
    private TextView jishu;
    private TaskBean bean;
    private String courseid;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task;
    }


    @Override
    public void intView() {
        // The extras must carry a serializable taskParamBean, because every later step
        // dereferences it.
        taskParamBean = (TaskParamBean) getIntent().getExtras().getSerializable("taskParamBean");
        LinearLayout all_task = (LinearLayout) findViewById(R.id.ll_task);
        jishu = findViewById(R.id.jishu);
        // tittleview comes from the base class and is placed first in ll_task, above the pager.
        all_task.addView(tittleview, 0);
        //加载ViewPaper 使用的数据
        list_view = new ArrayList<>();
        // A courseid of 0 is kept as an empty string.
        if (taskParamBean.courseid == 0) {
            courseid = "";
        } else {
            courseid = taskParamBean.courseid + "";
        }
        String stageId = "";
        // Stage id for the wrong-answer request: the structure id for type 0, otherwise the plate
        // id. openKapian derives the same value again for the wrong-answer card.
        if (taskParamBean.type == 0) {
            stageId = taskParamBean.structid + "";
        } else {
            stageId = taskParamBean.plateid;
        }

        //开始取得存取许可
        if (!XXPermissions.isHasPermission(TaskActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CustomDialog.Builder builder1 = new CustomDialog.Builder(TaskActivity.this);
            builder1.setMessage("为了更好的更新试卷，请同意存储权限");
            builder1.setTitle("提示");
            // The button set as positive only closes the dialog; the one set as negative closes it
            // and requests both storage permissions, and a denial only shows a toast.
            builder1.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder1.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    XXPermissions.with(TaskActivity.this)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {

                                    ToastUtil.show(TaskActivity.this, "没有权限，可能无法开启题库");
                                }
                            });
                }
            });
            builder1.create().show();
        }
        // The wrong-answer count is fetched first because getTaskzi needs it to decide whether a
        // review card is added.
        OkGoUtils.getInstance().geterrorlist(MyApplication.CallResult.appkey, stageId, taskParamBean.packageid + "", taskParamBean.type + "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> responseHeaders) {
                Log.e("aaaaa", result);
                wrongNumberBean = JsonUtil.parseJsonToBean(result, WrongNumberBean.class);
                //返回正常且有错题时带上错题数量，否则按0处理
                if (wrongNumberBean.result == 0 && !wrongNumberBean.message.equals("暂无数据")) {
                    int amount = wrongNumberBean.data.amount;
                    getTaskzi(taskParamBean.structid + "", taskParamBean.issort + "", amount);
                } else {
                    getTaskzi(taskParamBean.structid + "", taskParamBean.issort + "", 0);
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                // A failed request still loads the tasks, with zero wrong answers, so no review
                // card appears.
                getTaskzi(taskParamBean.structid + "", taskParamBean.issort + "", 0);

            }
        });

        // Both the title back button and the back key run fanhui with the current parameters
        // before finishing.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanhui(taskParamBean);
                TaskActivity.this.finish();
            }
        });
    }

    /**
     * 页面滑动时更新计数
     */

    private void initListener() {
        // Uses mViewPager, which is only assigned in openKapian, so this must run after the pager
        // is set up. setOnPageChangeListener replaces any earlier listener, so a second call does
        // not stack counters.
        if (list_view.size() > 0) {
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // The counter follows the page the pager treats as current, not the scroll
                    // offset, so with three cards it shows 1/3 until the pager moves to the second
                    // card.
                    int currentItem = mViewPager.getCurrentItem();
                    jishu.setText(currentItem + 1 + "/" + list_view.size());
                }

                @Override
                public void onPageSelected(final int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

    }

    /**
     * Checks run in a fixed order: access first (not a trial, or free), then the wrong-answer card
     * (id -1), then the task type. A trial card that is not free always gets the buy dialog,
     * whatever its type.
     */
    private void openTasktype(int c, List<StructZhuBean.DataBean.TasklistBean> tasklist) {
        tasklistBean = tasklist.get(c);
        if (tasklist.get(c).istry == 0 || tasklist.get(c).isfree != 0) {
            if (tasklist.get(c).id != -1) {
                if (tasklist.get(c).types == 0) {
                    // types 0 goes to openShipin with position 0, 0.
                    openShipin(taskParamBean, tasklistBean, c, "", dataset, 0, 0, parentList, TaskActivity.this);
                } else {

                    // Other types fetch the paper first when the parameters have type 0, passing
                    // the structure position x, y found by getTaskzi; other parameter types open
                    // directly with 0, 0.
                    if (taskParamBean.type == 0) {

                        getPaper(tasklistBean.id + "", 0, taskParamBean, tasklistBean, c, "", dataset, x, y, parentList, TaskActivity.this);
                    } else {

                        openTiMu(taskParamBean, tasklistBean, c, "", dataset, 0, 0, parentList, TaskActivity.this);

                    }

                }
            } else {
                openWrong(taskParamBean, TaskActivity.this);
            }
        } else {
            openBuyDialog(taskParamBean);

        }
    }

    /**
     * Loads the task cards. The structid and issort parameters are used only by the structured
     * branch, where structid locates the current structure; the unstructured branch reads
     * taskParamBean directly. wrongnum goes unchanged to openKapian.
     */
    void getTaskzi(final String structid, final String issort, final int wrongnum) {
        // A structure id of "0" or an empty one selects the unstructured request.
        if (taskParamBean.structid.equals("0") || taskParamBean.structid.equals("")) {
            //无结构
            OkGoUtils.getInstance(TaskActivity.this).gettaskdetail_nostruct1(MyApplication.CallResult.appkey, taskParamBean.courseid + "", taskParamBean.issort + "", taskParamBean.packageid + "", taskParamBean.plateid, taskParamBean.type + "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
                @Override
                public boolean onSuccess(String result, HashMap<String, Object> responseHeaders) {
                    Log.e("aaaaa", result);
                    StructZhuBean bean = JsonUtil.parseJsonToBean(result, StructZhuBean.class);

                    // result 2 calls loginagain but does not return, so the checks below still run
                    // on the same response.
                    if (bean.result == 2) {
                        loginagain();
                    }
                    // 0-x 无章
                    if (bean.result == 0 && !bean.message.equals("暂无数据")) {
                        StructZhuBean.DataBean dataBeans = bean.data;
                        tv_center.setText(dataBeans.name);

                        // Fills a missing plate id from the response, so later requests that read
                        // taskParamBean.plateid have one.
                        if (taskParamBean.plateid.equals("")) {
                            taskParamBean.plateid = dataBeans.plateid + "";
                        }
                        // tasklist is static, so it outlives this activity instance: start it
                        // empty. Every task takes the trial flag of the entry parameters.
                        tasklist.clear();
                        for (StructZhuBean.DataBean.TasklistBean t : dataBeans.tasklist) {
                            t.istry = taskParamBean.istry;
                        }
                        tasklist.addAll(dataBeans.tasklist);
                        openKapian(tasklist, wrongnum);

                    }

                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {
                    // Failures only show a toast; no cards are drawn and no retry is made.
                    ToastUtil.show(TaskActivity.this, "加载失败，请检查网络");
                }
            });

        } else {
            // Clearing parentList keeps a repeated call, such as the retry from openKapian, from
            // appending names twice.
            i = 0;
            parentList.clear();
            //通过PLATEID 找到该章节的结构
            OkGoUtils.getInstance().getstruct(MyApplication.CallResult.appkey, taskParamBean.courseid + "", taskParamBean.packageid + "", taskParamBean.plateid, taskParamBean.type + "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
                @Override
                public boolean onSuccess(String result, HashMap<String, Object> responseHeaders) {
                    StructBean bean = JsonUtil.parseJsonToBean(result, StructBean.class);
                    if (bean.result == 0) {
                        if (!bean.message.equals("暂无数据")) {
                            // The plate id from the structure response replaces the one passed in,
                            // and getTask sends this value.
                            taskParamBean.plateid = bean.data.plateid + "";
                            for (final StructBean.DataBean.StructlistBeanX structlistBeanX : bean.data.structlist) {
                                //获得0-x 的 结构
                                parentList.add(structlistBeanX.structname);
                                dataset.put(structlistBeanX.structname, structlistBeanX.twostructlist);
                                for (StructBean.DataBean.StructlistBeanX.StructlistBean twostruct : structlistBeanX.twostructlist) {
                                    if (twostruct.nowstruct == 0) {
                                        String idNum = twostruct.twostructid + "";
                                    }
                                }
                            }
                            int plateid = bean.data.plateid;

                            //寻找当前结构对应的一、二级下标
                            for (String structname : dataset.keySet()) {
                                for (StructBean.DataBean.StructlistBeanX.StructlistBean twostruct : dataset.get(structname)) {
                                    if (structid.equals(twostruct.twostructid + "")) {
                                        y = dataset.get(structname).indexOf(twostruct);
                                        x = parentList.indexOf(structname);
                                    }
                                }
                            }

                            // Reached only for a successful, non-empty structure response;
                            // otherwise nothing is drawn.
                            getTask(taskParamBean.issort + "", x, y, wrongnum);


                        }
                    }

                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {
                    ToastUtil.show(TaskActivity.this, "加载失败，请检查网络");
                }

            });


        }


    }


    /**
     * Loop类型
     */
    public class LoopTransformer implements ViewPager.PageTransformer {


        private static final float MIN_SCALE = 0.9f;//缩小系数

        @Override
        public void transformPage(View view, float position) {
            /**
             * 缩放
             * scale取值在0.9~1之间，所以view最多缩小到原来的0.9
             */
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }

            // tempScale is 1 - |position|, so with slope 0.1 the scale is 1.0 at the centre, 0.95
            // at position ±0.5, and 0.9 at ±1 or beyond because of the clamp above.
            float tempScale = position < 0 ? 1 + position : 1 - position;

            float slope = 0.1f;

            float scaleValue = MIN_SCALE + tempScale * slope;
            view.setScaleX(scaleValue);
            view.setScaleY(scaleValue);
        }
    }


    @Override
    public SpannableStringBuilder getsb(String s, int i) {
        // i must lie within 0..s.length(), since setSpan rejects a start past the end of the text.
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        //从下标i起到末尾的文字着为灰色
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), i, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        return style;
    }

    /**
     * 按返回键实现页面跳转
     */

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (pEvent.getRepeatCount() == 0) {//只有在按下一次时才有反应

                    fanhui(taskParamBean);
                    TaskActivity.this.finish();

                    // Returning true stops the default back handling from also running; repeats of
                    // a held key fall through to super.
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onKeyDown(pKeyCode, pEvent);
    }

    /**
     * 绘制考拼页
     */
    private void openKapian(final List<StructZhuBean.DataBean.TasklistBean> tasklist, final int finalNum) {
        if (tasklist != null && tasklist.size() > 0) {//如果作业列表有内容的情况下
            for (int i = 0; i < tasklist.size(); i++) {//开始读出
                StructZhuBean.DataBean.TasklistBean tasklistBean = tasklist.get(i);
                View v;
                try {
                    // kenlist is reset for every task. An exception is swallowed and leaves
                    // whatever kenlist holds at that point, so a bad kens string only means the
                    // card shows no list.
                    kenlist = new ArrayList<>();
                    if (tasklistBean.kens != null && !tasklistBean.kens.equals("")) {
                        kenlist = (List<KensBean>) JsonUtil.parseJsonToList(tasklistBean.kens, new TypeToken<List<KensBean>>() {
                        }.getType());

                        // Keeps only entries whose getOpen() is non-zero; removing through the
                        // iterator avoids a concurrent modification during the loop.
                        Iterator<KensBean> ks = kenlist.iterator();
                        while (ks.hasNext()) {
                            if (ks.next().getOpen() == 0) {
                                ks.remove();
                            }
                        }
                    }
                } catch (Exception e) {

                }
                //先判断是否为错题卡片
                if (tasklistBean.id != -1) {
                    v = LayoutInflater.from(TaskActivity.this).inflate(R.layout.dialog, null);

                    MyRecycleView rc = v.findViewById(R.id.rv_kaopin);
                    RelativeLayout bg_kapian = v.findViewById(R.id.bg_kapian);
                    rc.setLayoutManager(new LinearLayoutManager(TaskActivity.this));

                    // The adapter is attached only when at least one entry is left.
                    if (kenlist.size() > 0) {
                        KaoPinAdapter adapter = new KaoPinAdapter(kenlist);
                        rc.setAdapter(adapter);
                    }


                    final Button buttons = v.findViewById(R.id.positiveButton);
                    // Lock styling: trial tasks that are not free or not unlocked get the locked
                    // card and grey button. The button still calls openTasktype, which applies its
                    // own access rule.
                    if (tasklistBean.istry != 0 && (tasklistBean.isfree != 1 || tasklistBean.unlock == 0)) {
                        bg_kapian.setBackgroundResource(R.drawable.cardsuo_icon);
                        buttons.setBackgroundResource(R.drawable.button_renwuhui);
                    }
                    TextView tv1 = (TextView) v.findViewById(R.id.tv1_dialog);
                    TextView tv2 = (TextView) v.findViewById(R.id.tv2_dialog);
                    ImageView ivWancheng = v.findViewById(R.id.wancheng_kapian);
                    TextView type = v.findViewById(R.id.type_dialog);
                    TextView title = v.findViewById(R.id.title_dialog);
                    String stus = "";
                    //建造提示语
                    LinearLayout ll_mubiao = (LinearLayout) v.findViewById(R.id.ll_mubiao);
                    // status 2 decides the label first; otherwise exed 0 or 1 chooses it, and any
                    // other exed value leaves the label empty.
                    if (tasklistBean.status == 2) {
                        ivWancheng.setVisibility(View.INVISIBLE);
                        stus = "继续练习 ";
                    } else {
                        if (tasklistBean.exed == 0) {
                            ivWancheng.setVisibility(View.INVISIBLE);
                            stus = "开始练习";
                        } else if (tasklistBean.exed == 1) {
                            ivWancheng.setVisibility(View.VISIBLE);
                            // For finished cards the badge image depends on whether myscore
                            // reaches scores.
                            if (Double.valueOf(tasklistBean.myscore) >= tasklistBean.scores) {
                                Picasso.with(TaskActivity.this).load(R.drawable.shijuanwanchen).into(ivWancheng);
                            } else {
                                Picasso.with(TaskActivity.this).load(R.drawable.shijuanweidabiao).into(ivWancheng);
                            }

                            stus = "查看报告";
                        }
                    }
                    // This runs after the status branch, so a score at or above scores shows the
                    // badge even when status is 2 or exed is 0.
                    if (tasklistBean.myscore >= tasklistBean.scores) {
                        ivWancheng.setVisibility(View.VISIBLE);
                    }
                    buttons.setText(stus);
                    // Copy of the loop index for the listener; it equals the card's position in
                    // both list_view and tasklist.
                    final int finalI = i;
                    v.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTasktype(finalI, tasklist);


                        }
                    });

                    title.setText(tasklistBean.title);


                    String obj2 = "";
                    String objc = "";
                    String shuoming = "";
                    if (tasklistBean.types == 1) {
                        objc = "题数: " + tasklistBean.amount + "道";

                        // Integer division truncates: a correctrate of 0.8567 rounds to 8567 and
                        // divides to 85, shown as 85%.
                        Double bfb = new Double(Math.round(tasklistBean.correctrate * 10000) / 100);
                        obj2 = "正确率: " + bfb.intValue() + "%";

                        String fenshu = tasklistBean.myscore + "";
                        fenshu = fenshu.replace(".0", "");

                        shuoming = tasklistBean.content;
                        type.setText("测试卡");
                    } else if (tasklistBean.types == 2) {
                        objc = "题数: " + tasklistBean.amount + "道";
                        Double bfb = new Double(Math.round(tasklistBean.correctrate * 10000) / 100);
                        obj2 = "正确率: " + bfb.intValue() + "%";

                        Double jifen = new Double(tasklistBean.myscore);
                        String fenshu = jifen.intValue() + "";
                        shuoming = tasklistBean.content;
                        type.setText("练习卡");
                    } else if (tasklistBean.types == 0) {
                        // Course cards show the duration instead of a question count and hide the
                        // target row.
                        objc = "时长: " + tasklistBean.timespan;
                        shuoming = tasklistBean.content;
                        ll_mubiao.setVisibility(View.GONE);
                        type.setText("课程卡");
                    }

                    //前3个字符之后着为灰色
                    tv1.setText(getsb(objc, 3));
                    // tv2 is set only for types 1 and 2; course cards keep the layout's text.
                    if (!obj2.equals("")) {
                        tv2.setText(getsb(obj2, 3));
                    }

                } else {
                    // The review card, marked by id -1, uses its own layout with a slider that
                    // picks how many wrong answers to draw.
                    v = LayoutInflater.from(TaskActivity.this).inflate(R.layout.dialog_newwrong, null);
                    TextView tv1 = (TextView) v.findViewById(R.id.tv1_dialog);
                    Button shangjia = (Button) v.findViewById(R.id.positiveButton);
                    final TextView buttons = (TextView) v.findViewById(R.id.negativeButton);
                    // Same stage id rule as in intView.
                    String  stageid = "";
                    if (taskParamBean.type == 0) {
                        stageid = taskParamBean.structid + "";
                    } else {
                        stageid = taskParamBean.plateid;
                    }
                    String finalStageid = stageid;
                    shangjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //打开错题目录
                            liulanWrong(taskParamBean,TaskActivity.this,finalStageid);
                        }
                    });

                    //进行拖动滚动条等操作

                    final mSeekBar seekbar = (mSeekBar) v.findViewById(R.id.appCompatSeekBar);
                    // Preset of at most 15 questions. With 40 wrong answers the progress becomes
                    // 15*100/40 = 37 by integer division; with fewer than 15 the bar is full and
                    // count equals finalNum.
                    int count = 15;
                    if (finalNum >= 15) {
                        is15 = true;
                        //按15题设置滚动条位置
                        seekbar.setProgress(15 * 100 / finalNum);
                    } else {
                        seekbar.setProgress(100);
                        count = finalNum;
                    }
                    seekbar.SetValue(count+"");

                    buttons.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int i1 = 5;
                            try {
                                double progress = seekbar.getProgress();
                                // Converts progress to a question count: v is the progress per
                                // question, rounded to 2 decimals. With 40 wrong answers v = 2.5,
                                // so progress 50 gives 20. Any exception falls back to all wrong
                                // answers.
                                double v = Utils.div(100, finalNum + 0.0, 2);
                                double div = Utils.div(progress, v,2);
                                Double aDouble = new Double(div);
                                i1 = aDouble.intValue();
                            } catch (Exception e) {
                                i1 = finalNum;
                            }

                            // is15 overrides the slider reading. The preset setProgress runs
                            // before the change listener is attached, so the flag stays set until
                            // the user moves the bar; in the example above, 37 / 2.5 would give
                            // 14, not 15.
                            if (is15) {
                                i1 = 15;
                            }

                            int finalI = i1;
                            chouquWrong(taskParamBean,TaskActivity.this,finalStageid, finalI);


                        }
                    });

                    tv1.setText(getsb("错题: " + finalNum + "题", 3));


                    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                            // Any change, including one made by the user, ends the 15-question
                            // preset.
                            is15 = false;
                            if (finalNum != 0) {

                                // At 100 the label shows finalNum itself rather than the rounded
                                // quotient; with finalNum 0 the label is not changed.
                                if (i!=100) {
                                    double v = Utils.div(100, finalNum + 0.0, 2);
                                    double div = Utils.div(i, v,2);
                                    Double i1 = new Double(div);
                                    seekbar.SetValue(i1.intValue()+"");

                                }else{
                                    seekbar.SetValue(finalNum+"");
                                }

                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });


                }
                // Every card, the review card included, is appended in list order.
                list_view.add(v);
            }
            // The pager is looked up only here, once all cards exist.
            mViewPager = findViewById(R.id.vp_loop);

            final TaskPageAdapter adapter = new TaskPageAdapter(list_view);//实例化适配器，并赋值Viewpaper
            mViewPager.setAdapter(adapter);
            // Keeps three pages on each side of the current one attached while swiping.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setPageTransformer(false, new LoopTransformer());//页面转换器
            jishu.setVisibility(View.VISIBLE);
            // The counter starts at the first card, for example 1/5 with five cards.
            jishu.setText(1 + "/" + list_view.size());
            initListener();
        } else if (!isRetried) {
            // An empty or null list does not draw anything; it starts the whole fetch again, once.
            // A response that keeps returning no tasks leaves the screen empty.
            isRetried = true;
            getTaskzi(taskParamBean.structid + "", taskParamBean.issort + "", finalNum);
        }


    }


    private void getTask(String issort, final int x, final int y, final int wrongnum) {
        OkGoUtils.getInstance(TaskActivity.this).gettaskdetail_struct(MyApplication.CallResult.appkey, issort + "", taskParamBean.packageid + "", taskParamBean.plateid, taskParamBean.structid, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> responseHeaders) {

                StructZhuBean bean = JsonUtil.parseJsonToBean(result, StructZhuBean.class);
                // A response that does not parse returns without drawing anything or retrying.
                if (bean == null) return false;
                if (bean.result == 0) {
                    tv_center.setText(bean.data.name);

                    list1 = bean.data.tasklist;
                    //初始化
                    for (StructZhuBean.DataBean.TasklistBean tasklistBean : list1) {
                        // Every task takes the trial flag of the entry parameters, and unlocked
                        // tasks are counted in i.
                        tasklistBean.istry = taskParamBean.istry;
                        if (tasklistBean.unlock == 1) {
                            i++;
                        }
                    }

                }
                // A positive wrong-answer count appends the review card at the end; openKapian and
                // openTasktype recognise it by id -1. It is added only when list1 exists.
                int num = wrongnum;
                if (num > 0) {
                    StructZhuBean.DataBean.TasklistBean wrongBean = new StructZhuBean().new DataBean().new TasklistBean();
                    wrongBean.title = "阶段错题复习任务";


                    wrongBean.id = -1;
                    wrongBean.unlock = 0;
                    wrongBean.isfree = 1;
                    if (list1 != null) {
                        list1.add(wrongBean);
                    }
                }
                // A null or empty list1 makes openKapian call getTaskzi again, once.
                openKapian(list1, wrongnum);
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                // Failures only show a toast; no cards are drawn.
                ToastUtil.show(TaskActivity.this, "加载失败，请检查网络");
            }
        });
    }
}
