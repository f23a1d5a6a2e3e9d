/*
 * Shows a course's two-level structure (groups of sub-structures with progress and correct rate)
 * and lets the user open one of them to study. intView reads a TaskParamBean from the intent and
 * calls getData. The response callback fills parentList (group names in server order) and dataset
 * (name to children), picks the current sub-structure, then attaches MyExpandableListViewAdapter
 * and the click listeners. The adapter reads both collections and structBean by group position, so
 * all three must keep the same order. The back button and back key run fanhui2 with the bean and
 * finish. The continue button and a child click also finish, after passing the same updated bean
 * to JiChuJieDuan_no when layout is 0, or to TaskActivity otherwise.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.StructBean;
import com.torlenor.wyk88.model.bean.StructZhuBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.CustomExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class StructActivity extends BaseActivity {
    private CustomExpandableListView el ;
    private TextView renwunow1 ,continuestudy1 ;
    /**
     * Group names in the order the server sent them; an adapter group position indexes this list
     * and structBean.data.structlist with the same number.
     */
    private List<String> parentList = new ArrayList<>();
    private String structid ;
    private RelativeLayout rlrenwunow ;
    private List<StructZhuBean.DataBean.TasklistBean> list = new ArrayList() ;
    /**
     * Height in pixels of the last group row measured by getGroupView; the initial scroll
     * multiplies it by the current group index.
     */
    private int height ;
    /**
     * Maps each group name to its children. A TreeMap sorts its keys, so position lookups always
     * go through parentList; two groups with the same name both show the later group's children.
     */
    private TreeMap<String, List<StructBean.DataBean.StructlistBeanX.StructlistBean>> dataset = new TreeMap<> ();
    private StructBean structBean ;
    private ScrollView scrow ;
    private TaskParamBean taskParamBean ;
    /**
     * Becomes true on the first click on the current group; until then getGroupView forces that
     * group's minus icon, because it starts expanded.
     */
    private boolean isclic ;
    /**
     * Group holding the selected sub-structure, or -1 when none matched; drives the initial
     * selection, expansion and scroll.
     */
    private int currentGroupIndex = -1;
    /**
     * Used to run the scroll after the response callback has returned.
     */
    Handler handler = new Handler();
    @Override
    public void intView() {
        // This one bean object is read and updated throughout and forwarded to the next screen, so
        // changes to plateid and structid travel with it.
        taskParamBean = (TaskParamBean) getIntent ().getExtras ().getSerializable ("taskParamBean");
        ( (LinearLayout)findViewById( R.id.ll_struct ) ).addView( tittleview , 0 ) ;
        el = (CustomExpandableListView) findViewById( R.id.el_struct ) ;
        scrow = (ScrollView) findViewById( R.id.scrow ) ;
        renwunow1 = (TextView) findViewById( R.id.renwunow ) ;
        continuestudy1 = (TextView) findViewById( R.id.continuestudy ) ;
        rlrenwunow = (RelativeLayout) findViewById( R.id.rl_renwunow ) ;
        // The request starts before the listeners below are attached; the list stays empty until
        // the response arrives.
        getData();
        back.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Same exit as the hardware back key in onKeyDown.
                fanhui2(taskParamBean);
                finish();
            }
        });
        continuestudy1.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Intent istudy ;
                // A layout of 0 selects JiChuJieDuan_no and any other value TaskActivity; the
                // child click listener uses the same rule.
                if(taskParamBean.layout==0){
                    istudy = new Intent (StructActivity.this,JiChuJieDuan_no.class);
                }else{
                    istudy = new Intent (StructActivity.this,TaskActivity.class) ;
                }
                Bundle bundle = new Bundle ();
                bundle.putSerializable ("taskParamBean",taskParamBean);
                istudy.putExtras (bundle);
                startActivity (istudy);
                // Finishing removes this screen from the back stack, so leaving the study screen
                // does not return here.
                finish();
            }
        });
    }
    private void getData() {
            // Sends the user's id with the course, package, plate and type from the bean; numeric
            // ids become strings by concatenation.
            OkGoUtils.getInstance().getstruct(MyApplication.CallResult.appkey,
                    taskParamBean.courseid + "",
                    taskParamBean.packageid + "",
                    taskParamBean.plateid,
                    taskParamBean.type+"",
                    MyApplication.CallResult.id + "",
                    new OkGoUtils.HttpEngineListener() {
                        @Override
                        public boolean onSuccess(String s, HashMap<String, Object> hashMap) {
                            Log.e("aaaa", s);

                            try {
                                structBean = JsonUtil.parseJsonToBean(s, StructBean.class);
                                // A non-zero result or the no-data message skips filling the
                                // collections, but the adapter is still attached below, so the
                                // list shows no groups.
                                if (structBean.result == 0) {
                                    if (!structBean.message.equals("暂无数据")) {

                                        // Replaces the bean's plateid with the server's, so the
                                        // next screen receives it.
                                        taskParamBean.plateid=structBean.data.plateid+"";
                                        // The banner appears only when data.name is present and
                                        // utid is non-zero; it shows utname.
                                        if (structBean.data.name != null && structBean.data.utid != 0) {
                                            renwunow1.setText("您正在学习“" + structBean.data.utname + "”");
                                            rlrenwunow.setVisibility(View.VISIBLE);
                                        }
                                        tv_center.setText(structBean.data.name);
                                        // Builds parentList and dataset in one pass, so group i in
                                        // both matches structlist index i, which getGroupView and
                                        // the group click listener rely on.
                                        for (int i = 0; i < structBean.data.structlist.size(); i++) {
                                            parentList.add(structBean.data.structlist.get(i).structname);
                                            dataset.put(structBean.data.structlist.get(i).structname, structBean.data.structlist.get(i).twostructlist);
                                            for (StructBean.DataBean.StructlistBeanX.StructlistBean bean : structBean.data.structlist.get(i).twostructlist) {

                                                // A child with nowstruct 0 fixes structid. An id
                                                // already in the bean wins; otherwise this child's
                                                // id is taken and written back. If several such
                                                // children exist and the bean arrived empty, the
                                                // first wins, because after it the bean is no longer
                                                // empty.
                                                if (bean.nowstruct == 0) {

                                                    if(taskParamBean.structid.equals("")){
                                                        structid = bean.twostructid+"" ;
                                                        taskParamBean.structid = structid;
                                                    }else{
                                                        structid = taskParamBean.structid;
                                                    }

                                                }
                                                // Checked for every child, so currentGroupIndex ends
                                                // as the last group holding the selected id; an id
                                                // absent from the response leaves it at -1.
                                                if (taskParamBean.structid.equals(bean.twostructid+"")

                                                        ) {
                                                    currentGroupIndex = i ;
                                                }

                                            }
                                        }
                                        // No child had nowstruct 0, so this falls back to the
                                        // first child of the first group. Group 0 and that id are
                                        // adopted only when the bean carried no id; an empty
                                        // structlist makes get(0) throw, which the catch reports.
                                        if (structid == null) {
                                            structid = structBean.data.structlist.get(0).twostructlist.get(0).twostructid + "";
                                            if (taskParamBean.structid.equals("")) {
                                                taskParamBean.structid = structid;
                                                currentGroupIndex = 0;
                                            }
                                       }
                                        int y = 0, x = 0;
                                        int plateid = structBean.data.plateid;
                                        // locate the group and child position of the current struct
                                        for (String str : dataset.keySet()) {
                                            for (StructBean.DataBean.StructlistBeanX.StructlistBean bean : dataset.get(str)) {

                                                if (structid.equals(bean.twostructid + "")) {
                                                    y = dataset.get(str).indexOf(bean);
                                                    x = parentList.indexOf(str);

                                                }
                                            }
                                        }


                                    }
                                }

                                // Reached for every parsed response, including non-zero results,
                                // so the list is attached even when it has no groups.
                                MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter();
                                el.setSelection(currentGroupIndex);
                                el.setAdapter(adapter);
                                // Removes the built-in indicator; group rows draw their own plus
                                // or minus icon.
                                el.setGroupIndicator(null);
                                // Runs after this callback returns, using the height stored by
                                // getGroupView: with 120 px rows and currentGroupIndex 3 the page
                                // scrolls to y 360. An index of -1 gives a negative y, which
                                // ScrollView clamps to the top.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrow.scrollTo(0, height * currentGroupIndex);
                                    }
                                });
                                //默认显示
                                if (currentGroupIndex != -1 && el != null) {
                                    // The current group opens on load; isclic is still false, so
                                    // getGroupView also shows its minus icon.
                                    el.expandGroup(currentGroupIndex);
                                }
                                if (el != null) {
                                    el.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                                        @Override
                                        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                                            // From the first click on the current group onward,
                                            // its icon follows isjian like any other group.
                                            if (i == currentGroupIndex) {

                                                isclic = true;

                                            }
                                            ImageView ivbar = (ImageView) view.findViewById(R.id.iv_wrongfu);
                                            // Toggles by hand and returns true so the list's own
                                            // toggle does not also run. isjian is stored on the
                                            // bean so recycled rows redraw the right icon.
                                            if (el.isGroupExpanded(i)) {
                                                el.collapseGroup(i);
                                                Picasso.with(StructActivity.this).load(R.drawable.jiahao).into(ivbar);
                                                structBean.data.structlist.get(i).isjian = false;
                                            } else {
                                                structBean.data.structlist.get(i).isjian = true;
                                                el.expandGroup(i, true);
                                                Picasso.with(StructActivity.this).load(R.drawable.jian).into(ivbar);

                                            }
                                            return true;
                                        }
                                    });
                                    el.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                        @Override
                                        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

                                            Intent istudy ;
                                            if(taskParamBean.layout == 0){
                                                istudy = new Intent (StructActivity.this,JiChuJieDuan_no.class) ;
                                            }else{
                                                istudy = new Intent (StructActivity.this,TaskActivity.class) ;
                                            }
                                            Bundle bundle = new Bundle ();
                                            // Maps the clicked row through parentList and dataset
                                            // to its id and stores it in the bean, so the next
                                            // screen opens that sub-structure.
                                            taskParamBean.structid = dataset.get(parentList.get(groupPosition)).get(childPosition).twostructid+"" ;
                                            bundle.putSerializable ("taskParamBean",taskParamBean);
                                            istudy.putExtras (bundle);
                                            startActivity (istudy);
                                            finish ();
                                            return true;
                                        }
                                    });
                                    el.setFocusable(false);
                                }

                            } catch (Exception e) {
                                // Any failure, such as malformed JSON or a missing field, lands
                                // here, possibly with the collections half filled; it is logged
                                // and the exception text is shown.
                                Log.e("aaaa", "struct load failed", e);
                                ToastUtil.show(StructActivity.this, e.toString());
                            }

                            return false;
                        }

                        @Override
                        public void onErroe(Call call, Exception e) {
                            // On a network error the exception text is shown and no adapter is
                            // attached.
                            ToastUtil.show(StructActivity.this, e.toString());
                        }
                    });
    }

    /**
     * Serves groups from parentList, children from dataset and per-group totals from structBean,
     * all by position; it reads the activity's fields directly, so they must be filled before the
     * list asks for rows.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        /**
         * Defers notifyDataSetChanged to a later message; refresh is its only sender.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return dataset.get(parentList.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return dataset.get(parentList.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parentList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return parentList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.item_newstruct, null);

            }
            // measure(0, 0) passes unspecified specs on both axes, giving the row's natural
            // height. Every group row overwrites the field, so the scroll treats all group rows as
            // equally tall.
            convertView.measure(0, 0);
            height = convertView.getMeasuredHeight();
            // Group rows tag their group position and -1 as child index; child rows tag both
            // positions. The two layout ids serve as tag keys.
            convertView.setTag(R.layout.item_newstruct, groupPosition);
            convertView.setTag(R.layout.item_newstructzi, -1);
            TextView tittle = (TextView) convertView.findViewById(R.id.tv_tittle);
            TextView jindu = (TextView) convertView.findViewById(R.id.tv_jindu);
            TextView zhenglv = (TextView) convertView.findViewById(R.id.tv_zqlv);
            // Completed over total tasks, e.g. 3/10.
            jindu.setText("进度：" + structBean.data.structlist.get(groupPosition).completetask + "/" + structBean.data.structlist.get(groupPosition).taskcount);
            ImageView ivw = (ImageView) convertView.findViewById(R.id.iv_wrongfu);
            // A rate of 0 shows "--". Otherwise the fraction times 10000 is rounded to a long and
            // integer-divided by 100, giving a whole percent: 0.8567 gives 8567, then 85, shown as
            // 85%. Child rows use the same formula.
            String zqlv = structBean.data.structlist.get(groupPosition).correctrate == 0 ? "--" : new Double(Math.round(structBean.data.structlist.get(groupPosition).correctrate * 10000) / 100).intValue()+"" + "%";
            if (structBean.data.structlist.get(groupPosition).isjian) {
                Picasso.with(StructActivity.this).load(R.drawable.jian).into(ivw);
            } else {
                Picasso.with(StructActivity.this).load(R.drawable.jiahao).into(ivw);
            }
            zhenglv.setText("正确率：" + zqlv);
            // Overrides the isjian icon for the current group until the user first clicks it,
            // matching its expansion on load.
            if (!(isclic) && groupPosition == currentGroupIndex) {
                Picasso.with(StructActivity.this).load(R.drawable.jian).into(ivw);
            }
            // When isShipin is set the rate text is hidden.
            if (taskParamBean.isShipin) {
                zhenglv.setVisibility(View.GONE);
            }
            tittle.setText(parentList.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPostion, boolean isLastER, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.item_newstructzi, null);

            }
            convertView.setTag(R.layout.item_newstruct, groupPosition);
            convertView.setTag(R.layout.item_newstructzi, childPostion);
            TextView tittle = (TextView) convertView.findViewById(R.id.tv_tittle);
            tittle.setText(dataset.get(parentList.get(groupPosition)).get(childPostion).twostructname);
            TextView jindu = (TextView) convertView.findViewById(R.id.tv_jindu);
            TextView zhenglv = (TextView) convertView.findViewById(R.id.tv_zqlv);
            String zqlv = dataset.get(parentList.get(groupPosition)).get(childPostion).correctrate == 0 ? "--" : new Double(Math.round(dataset.get(parentList.get(groupPosition)).get(childPostion).correctrate * 10000) / 100).intValue()+"" + "%";
            jindu.setText("进度：" + dataset.get(parentList.get(groupPosition)).get(childPostion).completetask + "/" + dataset.get(parentList.get(groupPosition)).get(childPostion).taskcount);
            zhenglv.setText("正确率：" + zqlv);
            if (taskParamBean.isShipin) {
                zhenglv.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public void refresh(ExpandableListView el, int groupPosition) {
            // The message is handled after this call returns, so notifyDataSetChanged runs after
            // the collapse and expand below.
            handler.sendMessage(new Message());
            el.collapseGroup(groupPosition);
            el.expandGroup(groupPosition);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press event is handled, matching the on-screen back button; key repeats
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            fanhui2(taskParamBean);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResId() {
        // Layout this screen is built from, returned to BaseActivity.
        return R.layout.activity_struct;
    }
}
