/*
 * Lists the user's collected questions for one course as a two-level expandable list, and starts a
 * question session for a chosen entry. On creation it reads a TaskParamBean from the launching
 * intent and requests the collection list. It splits the flat response into top-level entries
 * (parentid 0) and, for each of these, the entries whose parentid equals its id; the inner adapter
 * reads parentList and dataset directly. Each row's two text buttons call chakan with a level code
 * and the entry id; chakan fetches the questions, reorders them into MyApplication.ti1 and starts
 * SubjectActivity with a FinishBean. Back navigation, by header or by key, returns to
 * MainActivity.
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyCollectionActivity extends Activity implements View.OnClickListener {
    private CustomExpandableListView expandableListView;
    /**
     * Top-level entries in response order; adapter group positions index straight into this list.
     */
    private List<ErrorBean.DataBean> parentList = new ArrayList();
    /**
     * Maps each top-level entry to its child entries, keyed by the same bean instances held in
     * parentList, which is how the adapter looks them up.
     */
    private Map<ErrorBean.DataBean, List<ErrorBean.DataBean>> dataset = new HashMap();
    /**
     * Course parameters from the launching intent; used for the list request, copied into the
     * FinishBean for SubjectActivity, and sent back to MainActivity.
     */
    private TaskParamBean taskParamBean;
    /**
     * Empty-state container, made visible when the server returns result 1 or the request fails.
     */
    private FrameLayout flcollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        intView();
    }

    /**
     * Binds the header, reads the course parameters and starts the asynchronous list request; the
     * adapter and the list click listeners are installed only once the response arrives.
     */
    public void intView() {
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        ImageView iv_set = (ImageView) findViewById(R.id.iv_set);
        LinearLayout llback = (LinearLayout) findViewById(R.id.llback);
        flcollection = (FrameLayout) findViewById(R.id.fl_collection);
        llback.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        // The view is hidden although a listener is set, so its case in onClick only runs if the
        // view is made visible.
        iv_right.setVisibility(View.GONE);
        iv_set.setOnClickListener(this);
        tv_center.setText("我的收藏");
        // Requires intent extras carrying a TaskParamBean under "courseid"; every later step reads
        // this bean.
        taskParamBean = (TaskParamBean) getIntent().getExtras().getSerializable("courseid");
        expandableListView = (CustomExpandableListView) findViewById(R.id.el_collection);
        OkGoUtils.getInstance().getcollectlist(taskParamBean.courseid + "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String s, HashMap<String, Object> headers) throws ParseException {
                final ErrorBean errorBean = JsonUtil.parseJsonToBean(s, ErrorBean.class);
                // Result 0 fills the lists, result 1 shows the empty state; any other value leaves
                // both lists empty, and the adapter installed below then shows no groups.
                if (errorBean.result == 0) {
                    // First pass: keep the top-level entries (parentid 0) in the order the server
                    // sent them.
                    for (ErrorBean.DataBean child : errorBean.data) {
                        if (child.parentid == 0) {
                            parentList.add(child);
                        }
                    }
                    // Second pass scans the whole response once per top-level entry, so 3 groups
                    // over 40 entries costs 120 comparisons. An entry whose parent is not
                    // top-level lands in no list. A group with no children still gets an empty
                    // list, so getChildrenCount returns 0 for it.
                    for (ErrorBean.DataBean parent : parentList) {
                        List<ErrorBean.DataBean> childList = new ArrayList<ErrorBean.DataBean>();
                        for (ErrorBean.DataBean child : errorBean.data) {
                            if (parent.id == child.parentid) {
                                childList.add(child);
                            }
                        }
                        dataset.put(parent, childList);
                    }
                } else if (errorBean.result == 1) {
                    flcollection.setVisibility(View.VISIBLE);
                }
                MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter();
                expandableListView.setAdapter(adapter);
                // Removes the default indicator; the iv_wrongfu image in the group layout stands
                // in for it.
                expandableListView.setGroupIndicator(null);
                if (expandableListView != null) {
                    // Toggles groups by hand so the indicator image changes together with the
                    // expand state; returning true keeps the default toggle from running as well.
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                            ImageView imageView = (ImageView) view.findViewById(R.id.iv_wrongfu);
                            if (MyCollectionActivity.this.expandableListView.isGroupExpanded(i)) {
                                MyCollectionActivity.this.expandableListView.collapseGroup(i);
                                // Collapsed shows jiahao and expanded shows jian, the same pairing
                                // getGroupView uses when it rebinds a row.
                                Picasso.with(MyCollectionActivity.this).load(R.drawable.jiahao).into(imageView);
                            } else {
                                MyCollectionActivity.this.expandableListView.expandGroup(i, true);
                                Picasso.with(MyCollectionActivity.this).load(R.drawable.jian).into(imageView);
                            }
                            return true;
                        }
                    });
                    expandableListView.setFocusable(false);
                }
                // Consumes child-row clicks; child rows act only through their own text-button
                // listeners.
                expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                        return true;
                    }
                });
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                // On failure the empty state is shown; parentList and dataset stay as they were.
                flcollection.setVisibility(View.VISIBLE);
                ToastUtil.show(MyCollectionActivity.this, "网络连接失败，请稍后重试");
            }
        });

    }


    /**
     * iv_right opens the clear dialog and llback returns to MainActivity; iv_set has a listener
     * but no case here, so its clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                clearcollectiondialog();
                break;
            case R.id.llback:
                Bundle bundle = new Bundle();
                // Same steps as the back-key path in onKeyDown; change both together so the two
                // exits stay alike.
                taskParamBean.structid = "";
                bundle.putSerializable("taskParamBean", taskParamBean);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("number", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.in2, R.anim.out2);
                finish();
                break;
        }
    }

    /**
     * Builds a confirm dialog in which each button only dismisses the dialog.
     */
    void clearcollectiondialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确定要清除所有收藏的题目吗！");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().
                show();
    }

    /**
     * Fetches the questions of one collection entry and opens SubjectActivity. The adapter passes
     * cid "1" for a top-level entry and "2" for a child entry. isJiexi true starts a browse
     * session that keeps saved answers; false starts a review session that blanks them.
     */
    private void chakan(String cid, String id, final boolean isJiexi) {

        OkGoUtils.getInstance().getcollectquestion(cid, id, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String s, HashMap<String, Object> headers) {
                WrongListBean wrongListBean = JsonUtil.parseJsonToBean(s, WrongListBean.class);
                // Goes on only if the body parsed, result is 0 and the message is not the no-data
                // text; every other case ends in the toast at the bottom.
                if (wrongListBean != null && wrongListBean.result == 0 && !wrongListBean.message.equals("暂无数据")) {
                    // ti1 is an application-wide list the next screen reads; it is cleared first
                    // so questions from an earlier session do not carry over.
                    MyApplication.ti1.clear();
                    // A LinkedList, because items are inserted at the front as well as appended.
                    List<QuestionGroup> tempList = new LinkedList<>();
                    // Pass one puts QType 2 at the front and appends QType 3; pass two puts QType
                    // 1 in front of those and appends 12, 10 and 5. Front inserts reverse their
                    // input order: for [1a, 2a, 1b, 2b, 3a, 5a], pass one gives [2b, 2a, 3a] and
                    // pass two gives [1b, 1a, 2b, 2a, 3a, 5a]. Any other QType is left out.
                    for (QuestionGroup questionGroup : wrongListBean.data.squestionlist) {
                        if (questionGroup.QType == 2) {
                            tempList.add(0, questionGroup);
                        }
                        if (questionGroup.QType == 3) {
                            tempList.add(questionGroup);
                        }
                    }
                    for (QuestionGroup questionGroup : wrongListBean.data.squestionlist) {
                        if (questionGroup.QType == 1) {
                            tempList.add(0, questionGroup);
                        }
                        if (questionGroup.QType == 12) {
                            tempList.add(questionGroup);
                        }
                        if (questionGroup.QType == 10) {
                            tempList.add(questionGroup);
                        }
                        if (questionGroup.QType == 5) {
                            tempList.add(questionGroup);
                        }
                    }
                    MyApplication.ti1.addAll(tempList);
                    // bquestionlist is appended whole after the ordered part, with no QType
                    // filter.
                    MyApplication.ti1.addAll(wrongListBean.data.bquestionlist);
                    // Can still be empty if neither list holds a QType kept above.
                    if (MyApplication.ti1.isEmpty()) {
                        ToastUtil.show(MyCollectionActivity.this, "当前没有收藏");
                        return false;
                    }
                    FinishBean finishBean = new FinishBean();

                    // The mode fields are set inside this loop.
                    for (QuestionGroup questionGroup : MyApplication.ti1) {
                        // Every question's score becomes "10" and QType 5 gets its type name, in
                        // both modes.
                        questionGroup.Score = "10";
                        if (questionGroup.QType == 5) {
                            questionGroup.QtypeName = "不定项选择题";
                        }
                        // The mode values do not depend on the question, so each iteration writes
                        // the same values; the empty check above makes sure the loop runs at least
                        // once.
                        if (isJiexi) {
                            finishBean.tittle = "浏览收藏";
                            finishBean.isliulanError = true;
                            MyApplication.getInstance().isJieXi = true;
                        } else {
                            // Review mode blanks any saved answer; a null answer stays null.
                            if (questionGroup.Useranswer != null) {
                                questionGroup.Useranswer = "";
                            }
                            finishBean.tittle = "复习收藏";
                            finishBean.isliulanError = false;
                            MyApplication.getInstance().isJieXi = false;
                        }
                    }
                    // The rest of the FinishBean is copied from taskParamBean, plus fixed flags
                    // that every launch from this screen sets.
                    Bundle bundle = new Bundle();
                    finishBean.iscollection = true;
                    finishBean.frommyCollection = true;
                    finishBean.types = 1;
                    finishBean.packageId = taskParamBean.packageid + "";
                    finishBean.coursename = taskParamBean.coursename;
                    finishBean.plateid = taskParamBean.plateid;
                    finishBean.issort = taskParamBean.issort;
                    finishBean.istry = taskParamBean.istry;
                    finishBean.type = taskParamBean.type;
                    finishBean.isError = true;
                    finishBean.structid = taskParamBean.structid;
                    finishBean.pid = taskParamBean.pid;
                    finishBean.cpid = taskParamBean.cpid;
                    finishBean.sid = taskParamBean.sid;
                    finishBean.courseid = taskParamBean.courseid;
                    MyApplication.getInstance().isTest = true;
                    bundle.putSerializable("finishbean", finishBean);
                    Intent intent = new Intent(MyCollectionActivity.this, SubjectActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.show(MyCollectionActivity.this, "当前没有收藏");
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                // On failure ti1 is left unchanged and only a toast is shown.
                ToastUtil.show(MyCollectionActivity.this, "网络连接失败，请稍后重试");
            }
        });
    }


    //返回键响应
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key goes to MainActivity with the same extras as the llback header; the event is
        // still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            taskParamBean.structid = "";
            bundle.putSerializable("taskParamBean", taskParamBean);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("number", 1);
            startActivity(intent);
            overridePendingTransition(R.anim.in2, R.anim.out2);
            finish();


        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads parentList and dataset directly and is created only after both are filled; positions
     * serve as ids, so hasStableIds returns false.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int i, int i1) {
            // Group position i picks the parent bean, whose child list in dataset is then indexed
            // by i1.
            return dataset.get(parentList.get(i)).get(i1);
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public int getGroupCount() {
            return parentList.size();
        }

        @Override
        public int getChildrenCount(int i) {
            return dataset.get(parentList.get(i)).size();
        }

        @Override
        public Object getGroup(int i) {
            return parentList.get(i);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Rebinds title, count and indicator on every call, recycled views included, and attaches
         * new listeners that capture parentPos, so a reused row acts on the group it now shows.
         */
        @Override
        public View getGroupView(final int parentPos, boolean b, View convertView, ViewGroup viewGroup) {
            View view;
            if (convertView == null) {
                Context context = MyCollectionActivity.this;
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.item_wrong, null);
            } else {
                view = convertView;
            }
            // Tags keyed by layout ids record the row's position; group rows store -1 as their
            // child index.
            view.setTag(R.layout.item_wrong, parentPos);
            view.setTag(R.layout.item_wrong_zi, -1);
            final TextView tittle = (TextView) view.findViewById(R.id.tv_tittle);
            final TextView tishu = (TextView) view.findViewById(R.id.tv_tishu);
            tittle.setText(parentList.get(parentPos).name);
            tishu.setText(parentList.get(parentPos).rcount + "");
            ImageView indicator = (ImageView) view.findViewById(R.id.iv_wrongfu);
            // b is the expanded flag; it picks the same images that the group click handler loads.
            indicator.setImageResource(b ? R.drawable.jian : R.drawable.jiahao);
            final TextView chakan = (TextView) view.findViewById(R.id.tv_chakan);
            final TextView chongzuo = (TextView) view.findViewById(R.id.tv_chongzuo);
            chakan.setTag(parentPos);
            chakan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A group with rcount 0 gets a toast and no request; otherwise it asks for
                    // level "1" with the group's id in browse mode.
                    if (parentList.get(parentPos).rcount == 0) {
                        ToastUtil.show(MyCollectionActivity.this, "当前没有收藏");
                    } else {
                        chakan("1", parentList.get(parentPos).id + "", true);
                    }


                }
            });
            chongzuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentList.get(parentPos).rcount == 0) {
                        ToastUtil.show(MyCollectionActivity.this, "当前没有收藏");
                    } else {
                        // Same check as above, but opens the group in review mode.
                        chakan("1", parentList.get(parentPos).id + "", false);
                    }


                }
            });

            return view;
        }

        /**
         * Same pattern for child rows: level "2" and the child's id are sent, and both tags hold
         * real positions.
         */
        @Override
        public View getChildView(final int parentPos, final int childPos, boolean b, View convertView, ViewGroup viewGroup) {
            View view;
            if (convertView == null) {
                Context context = MyCollectionActivity.this;
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.item_wrong_zi, null);
            } else {
                view = convertView;
            }
            view.setTag(R.layout.item_wrong, parentPos);
            view.setTag(R.layout.item_wrong_zi, childPos);

            final TextView tittlechild = (TextView) view.findViewById(R.id.tv_tittle_zi);
            final TextView tishuchild = (TextView) view.findViewById(R.id.tv_tishu_zi);
            tittlechild.setText(dataset.get(parentList.get(parentPos)).get(childPos).name);
            tishuchild.setText(dataset.get(parentList.get(parentPos)).get(childPos).rcount + "");
            final TextView chakanchild = (TextView) view.findViewById(R.id.tv_chakan_zi);
            final TextView chongzuochild = (TextView) view.findViewById(R.id.tv_chongzuo_zi);
            chakanchild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataset.get(parentList.get(parentPos)).get(childPos).rcount == 0) {
                        ToastUtil.show(MyCollectionActivity.this, "当前没有收藏");
                    } else {
                        chakan("2", dataset.get(parentList.get(parentPos)).get(childPos).id + "", true);
                    }

                }
            });
            chongzuochild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataset.get(parentList.get(parentPos)).get(childPos).rcount == 0) {
                        ToastUtil.show(MyCollectionActivity.this, "当前没有收藏");
                    } else {
                        chakan("2", dataset.get(parentList.get(parentPos)).get(childPos).id + "", false);
                    }
                }
            });
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Returns true, so child clicks reach the listener set in intView, which consumes
            // them.
            return true;
        }
    }
}
