/*
 * Shows the current user's wrong questions for one course package as a two-level expandable list
 * and starts review sessions from it. onCreate calls intView, which reads the TaskParamBean passed
 * under "courseid" and calls getData; its reply is split into group rows (parentid 0) and their
 * children, held in parentList and dataset, which the inner adapter reads by position. Each row's
 * view and redo buttons call chakan, which fetches that row's questions, orders them into
 * MyApplication.ti1 and opens SubjectActivity with a FinishBean. A confirmation dialog guards
 * removeerrorall, and back navigation reopens MainActivity with "number" 1.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.exam.QuestionGroup;
import com.torlenor.wyk88.model.bean.ErrorBean;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;
import com.torlenor.wyk88.model.bean.WrongListBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.CustomDialog;
import com.torlenor.wyk88.widget.CustomExpandableListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyWrongActivity extends Activity implements View.OnClickListener {
    /**
     * Top-level rows in reply order; every group position the adapter receives is an index into
     * this list.
     */
    private List<ErrorBean.DataBean> parentList = new ArrayList<>();
    /**
     * Keyed by the same bean instances stored in parentList, so lookups by parentList.get(pos)
     * find their entry whether or not the bean overrides equals.
     */
    private Map<ErrorBean.DataBean, List<ErrorBean.DataBean>> dataset = new HashMap<>();
    private MyExpandableListViewAdapter adapter;
    private CustomExpandableListView el;
    /**
     * Every request in this screen reads its package and course ids from this object.
     */
    private TaskParamBean taskParamBean;//课程包对象
    private FrameLayout flwrong;
    private ImageView ivright;//清除错题


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywrong);
        intView();
    }

    public void intView() {
        LinearLayout mywrong = (LinearLayout) findViewById(R.id.ll_mywrong);
        TextView tvcenter = (TextView) findViewById(R.id.tv_center);
        ivright = (ImageView) findViewById(R.id.iv_right);
        ImageView ivset = (ImageView) findViewById(R.id.iv_set);
        LinearLayout back = (LinearLayout) findViewById(R.id.llback);
        flwrong = (FrameLayout) findViewById(R.id.fl_wrong);
        back.setOnClickListener(this);
        ivright.setOnClickListener(this);
        ivset.setOnClickListener(this);
        tvcenter.setText("我的错题");
        //得到传入的课程包对象
        taskParamBean = (TaskParamBean) getIntent().getExtras().getSerializable("courseid");

        el = (CustomExpandableListView) findViewById(R.id.el_wrong);

        getData();
    }


    /**
     * Builds groups in two passes over the reply: first collect items with parentid 0, then for
     * each such group collect items whose parentid equals its id. Example: items A(id 5, parent
     * 0), B(id 9, parent 5), C(id 11, parent 5), D(id 7, parent 0) give parentList [A, D] with A
     * to [B, C] and D to an empty list. Items whose parentid matches no group are not shown.
     */
    private void getData() {
        OkGoUtils.getInstance().geterrorlistnew(taskParamBean.packageid + "", taskParamBean.courseid + "",
                MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {

                    @Override
                    public boolean onSuccess(String result, HashMap<String, Object> cache) throws ParseException {
                        ErrorBean errorBean = JsonUtil.parseJsonToBean(result, ErrorBean.class);
                        // A result of 1 shows the empty placeholder and hides the clear icon; the
                        // adapter is still built below, with zero groups.
                        if (errorBean.result == 0) {

                            for (ErrorBean.DataBean bean : errorBean.data) {
                                if (bean.parentid == 0) {
                                    parentList.add(bean);
                                }
                            }
                            for (ErrorBean.DataBean parent : parentList) {
                                List<ErrorBean.DataBean> children = new ArrayList<>();
                                for (ErrorBean.DataBean bean : errorBean.data) {
                                    if (parent.id == bean.parentid) {
                                        children.add(bean);
                                    }
                                }
                                dataset.put(parent, children);

                            }
                        } else if (errorBean.result == 1) {
                            flwrong.setVisibility(View.VISIBLE);
                            ivright.setVisibility(View.GONE);
                        }

                        // A fresh adapter is attached after each reply, so rows always reflect the
                        // lists as filled above.
                        adapter = new MyExpandableListViewAdapter();
                        el.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        //隐藏图标
                        el.setGroupIndicator(null);

                        if (el != null) {
                            // Group clicks are handled here: toggle expansion and swap the row
                            // icon between jiahao and jian; returning true stops the list from
                            // toggling the group a second time.
                            el.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                                    ImageView ivwrong = (ImageView) view.findViewById(R.id.iv_wrongfu);
                                    if (el.isGroupExpanded(i)) {
                                        el.collapseGroup(i);
                                        Picasso.with(MyWrongActivity.this).load(R.drawable.jiahao).into(ivwrong);
                                    } else {
                                        el.expandGroup(i, true);
                                        Picasso.with(MyWrongActivity.this).load(R.drawable.jian).into(ivwrong);
                                    }


                                    return true;
                                }
                            });
                            el.setFocusable(false);

                        }
                        // Child row clicks are consumed and do nothing; the actions are the two
                        // text buttons inside each row.
                        el.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView expandableListView, View view, int parentPos, int childPos, long l) {
                                return true;
                            }
                        });
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {
                        ToastUtil.show(MyWrongActivity.this, "加载失败，请检查网络");
                    }
                });

    }

    /**
     * Only the clear icon and back area have cases; ivset is registered but a click on it falls
     * through the switch.
     */
    @Override
    public void onClick(View v) {
        //标题跳转
        switch (v.getId()) {
            case R.id.iv_right:
                clearcollectiondialog();
                break;
            case R.id.llback:
                //返回上一级
                Bundle bundle = new Bundle();
                // structid is blanked before the bean is handed to MainActivity together with
                // "number" 1.
                taskParamBean.structid = "";
                bundle.putSerializable("taskParamBean", taskParamBean);
                Intent intent = new Intent(MyWrongActivity.this, MainActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("number", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.in2, R.anim.out2);
                break;
        }
    }

    /**
     * Clearing runs only when the user confirms; cancel just closes the dialog.
     */
    private void clearcollectiondialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确定要清除所有的错题？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clear();
                dialog.dismiss();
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
     * On result 0 the empty placeholder is shown and the clear icon hidden; a network error leaves
     * the screen as it is.
     */
    private void clear() {
        OkGoUtils.getInstance().removeerrorall(taskParamBean.courseid + "",MyApplication.CallResult.id + "",
                new OkGoUtils.HttpEngineListener() {

                    @Override
                    public boolean onSuccess(String result, HashMap<String, Object> cache) throws ParseException {
                        ResultBean resultBean = JsonUtil.parseJsonToBean(result, ResultBean.class);
                        if (resultBean.result == 0) {
                            flwrong.setVisibility(View.VISIBLE);
                            ivright.setVisibility(View.GONE);
                        }


                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {

                    }
                });
    }

    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int parentPos, int childPos) {

            // Resolves the group bean by position first, then indexes its child list;
            // getChildrenCount and getChildView use the same two-step lookup.
            return dataset.get(parentList.get(parentPos)).get(childPos);
        }

        @Override
        public long getChildId(int parentPos, int childPos) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return childPos;
        }

        @Override
        public View getChildView(final int parentPos, final int childPos, boolean b, View view, ViewGroup viewGroup) {

            // Recycled row views are reused and only inflated when none is given; text and
            // listeners are set on every bind so they match the current positions.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_wrong_zi, null);
            }
            // Tags keyed by the two layout ids record the row's group and child position; group
            // rows store -1 as the child position.
            view.setTag(R.layout.item_wrong, parentPos);
            view.setTag(R.layout.item_wrong_zi, childPos);
            TextView tvtittle=(TextView) view.findViewById(R.id.tv_tittle_zi);
            TextView tvtishu=(TextView) view.findViewById(R.id.tv_tishu_zi);
            tvtittle.setText(dataset.get(parentList.get(parentPos)).get(childPos).name);
            tvtishu.setText(""+dataset.get(parentList.get(parentPos)).get(childPos).rcount);
            TextView tvchakan=(TextView) view.findViewById(R.id.tv_chakan_zi);
            TextView tvchongzuo=(TextView) view.findViewById(R.id.tv_chongzuo_zi);
            // A child with rcount 0 shows a toast instead of a request; otherwise chakan gets type
            // "2" and the child's id, with true for viewing and false for redo.
            tvchakan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查看错题
                    if (dataset.get(parentList.get(parentPos)).get(childPos).rcount == 0) {
                        ToastUtil.show(MyWrongActivity.this,"当前没有错题");
                    }else {
                        chakan("2", dataset.get(parentList.get(parentPos)).get(childPos).id + "", true);
                    }
                }
            });
            tvchongzuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dataset.get(parentList.get(parentPos)).get(childPos).rcount == 0) {
                        ToastUtil.show(MyWrongActivity.this,"当前没有错题");
                    }else {
                        chakan("2", dataset.get(parentList.get(parentPos)).get(childPos).id + "", false);
                    }
                }
            });



            return view;
        }

        @Override
        public int getChildrenCount(int parentPos) {
            return dataset.get(parentList.get(parentPos)).size();
        }

        @Override
        public Object getGroup(int parentPos) {
            return parentList.get(parentPos);
        }

        @Override
        public int getGroupCount() {
            return parentList.size();
        }

        @Override
        public long getGroupId(int parentPos) {
            return parentPos;
        }

        @Override
        public View getGroupView(final int parentPos, boolean b, View view, ViewGroup viewGroup) {

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_wrong, null);
            }
            view.setTag(R.layout.item_wrong, parentPos);
            view.setTag(R.layout.item_wrong_zi, -1);

            TextView tvtittle=(TextView) view.findViewById(R.id.tv_tittle);
            TextView tvtishu=(TextView) view.findViewById(R.id.tv_tishu);
            tvtittle.setText(parentList.get(parentPos).name);
            tvtishu.setText(""+parentList.get(parentPos).rcount);
            TextView tvchakan=(TextView) view.findViewById(R.id.tv_chakan);
            TextView tvchongzuo=(TextView) view.findViewById(R.id.tv_chongzuo);
            // The view button also carries its group position as a plain tag.
            tvchakan.setTag(parentPos);
            tvchakan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查看错题
                    if (parentList.get(parentPos).rcount == 0) {
                        ToastUtil.show(MyWrongActivity.this,"当前没有错题");
                    }else {
                        // Group rows use type "1" with the group's id; the same rcount check
                        // guards both buttons.
                        chakan("1", parentList.get(parentPos).id + "", true);
                    }
                }
            });
            tvchongzuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (parentList.get(parentPos).rcount == 0) {
                        ToastUtil.show(MyWrongActivity.this,"当前没有错题");
                    }else {
                        chakan("1", parentList.get(parentPos).id + "", false);
                    }
                }
            });
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }


    }

    /**
     * types is passed through unchanged with ssid: "1" from group rows, "2" from child rows;
     * isJiexi picks view mode (true) or redo mode (false).
     */
    private void chakan(String types, String ssid, final boolean isJiexi) {
        OkGoUtils.getInstance().geterrorbyid(types, ssid, MyApplication.CallResult.id + "", taskParamBean.packageid + "", new OkGoUtils.HttpEngineListener() {

            @Override
            public boolean onSuccess(String result, HashMap<String, Object> cache) {
                WrongListBean wrongListBean = JsonUtil.parseJsonToBean(result, WrongListBean.class);
                // A session starts only if the reply parsed, result is 0 and the message is not
                // the no-data text; everything else shows the no-questions toast.
                if (wrongListBean != null && wrongListBean.result == 0 && !wrongListBean.message.equals("暂无数据")) {
                            // Cleared before refilling so questions from an earlier session never
                            // carry over.
                            MyApplication.ti1.clear();
                            FinishBean finishBean = new FinishBean();
                            List<QuestionGroup> xzgroups = new ArrayList<>();
                            // Ordering uses prepends and appends over two passes. For
                            // squestionlist [3a, 2a, 1a, 2b, 5a] (QType then label), pass one
                            // gives [2b, 2a, 3a]; pass two prepends 1a and appends 5a, giving [1a,
                            // 2b, 2a, 3a, 5a]. Types 1 and 2 end up in reverse reply order; types
                            // 3, 10, 12 and 5 keep theirs. Other QType values from this list are
                            // left out.
                            for (QuestionGroup listBean : wrongListBean.data.squestionlist) {
                                if (listBean.QType == 2) {
                                    xzgroups.add(0, listBean);
                                }
                                if (listBean.QType == 3) {
                                    xzgroups.add(listBean);
                                }
                            }

                            for (QuestionGroup listBean : wrongListBean.data.squestionlist) {
                                if (listBean.QType == 1) {
                                    xzgroups.add(0, listBean);
                                }
                                if (listBean.QType == 10) {
                                    xzgroups.add(listBean);
                                }
                                if (listBean.QType == 12) {
                                    xzgroups.add(listBean);
                                }
                                if (listBean.QType == 5) {//不定项
                                    xzgroups.add(listBean);
                                }
                            }
                            MyApplication.ti1.addAll(xzgroups);
                            // bquestionlist is appended after the ordered list, unfiltered and in
                            // reply order.
                            MyApplication.ti1.addAll(wrongListBean.data.bquestionlist);
                            // This check covers a successful reply whose two lists together hold
                            // no kept question.
                            if (MyApplication.ti1.isEmpty()) {
                                ToastUtil.show(MyWrongActivity.this,"当前没有错题");
                                return false;
                            }

                            for (QuestionGroup listBean : MyApplication.ti1) {
                                // Every question gets the score "10", whatever the reply carried.
                                listBean.Score = "10";
                                //修改不定项名称
                                if (listBean.QType == 5) {
                                    listBean.QtypeName = "不定项选择题";
                                }
                                // This runs once per question with the same values each time.
                                if (isJiexi) {//解析
                                    finishBean.tittle = "浏览错题";
                                    finishBean.isliulanError = true;//是否是浏览错题
                                    MyApplication.getInstance().isJieXi = true;//是否进入解析
                                } else {
                                    // In redo mode a stored answer is blanked so the question
                                    // starts unanswered; a null answer stays null.
                                    if (listBean.Useranswer != null) {
                                        listBean.Useranswer = "";
                                    }
                                    finishBean.tittle = "复习错题";
                                    finishBean.isliulanError = false;//是否是浏览错题
                                    MyApplication.getInstance().isJieXi = false;//是否进入解析
                                }
                            }
                            Bundle bundle = new Bundle();
                            // The FinishBean copies the course context from taskParamBean so the
                            // next screen can report against the same package and course.
                            finishBean.types = 1;
                            finishBean.packageId = taskParamBean.packageid + "";
                            finishBean.coursename = taskParamBean.coursename;
                            finishBean.plateid = taskParamBean.plateid;
                            finishBean.issort = taskParamBean.issort;
                            finishBean.istry = taskParamBean.istry;
                            finishBean.type = taskParamBean.type;
                            finishBean.isError = true;//是否是错题
                            finishBean.frommyWrong = true;
                            finishBean.structid = taskParamBean.structid;
                            finishBean.pid = taskParamBean.pid;
                            finishBean.cpid = taskParamBean.cpid;
                            finishBean.sid = taskParamBean.sid;
                            finishBean.courseid = taskParamBean.courseid;

                            bundle.putSerializable("finishbean", finishBean);
                            // Set before launching, alongside isJieXi above, so SubjectActivity
                            // starts with both shared flags already in place.
                            MyApplication.getInstance().isTest = true;//是否是考试
                            Intent intent = new Intent(MyWrongActivity.this, SubjectActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // This screen finishes after launching, so it is not left behind
                            // SubjectActivity.
                            finish();
                } else {
                    ToastUtil.show(MyWrongActivity.this,"当前没有错题");
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                ToastUtil.show(MyWrongActivity.this, "加载失败，请检查网络");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Does the same MainActivity navigation as the back area, also finishes this screen, and
        // still passes the event on to super.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            //返回上一级
            Bundle bundle = new Bundle();
            taskParamBean.structid = "";
            bundle.putSerializable("taskParamBean", taskParamBean);
            Intent intent = new Intent(MyWrongActivity.this, MainActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("number", 1);
            startActivity(intent);
            overridePendingTransition(R.anim.in2, R.anim.out2);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
